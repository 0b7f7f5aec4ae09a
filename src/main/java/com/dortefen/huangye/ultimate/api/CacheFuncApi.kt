/*
 * Connects router calls to two stores: user data through UserDataManager and common key-value data
 * through SpUtils. The readers build a JSON object and pass its text to the CallBack.
 * getAllUserCache returns the fields "userName" and "userFace", and the single-key readers return
 * one "value" field. The writers store the data and never call the callback, so a caller gets no
 * reply from them.
 */
package com.dortefen.huangye.ultimate.api

import android.content.Context
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.route.annotation.RouterFunction
import com.dortefen.huangye.ultimate.sp.SpUtils
import com.dortefen.huangye.ultimate.sp.UserDataManager
import org.json.JSONObject

class CacheFuncApi {

    /**
     * 获取所有的用户数据
     */
    @RouterFunction(key = "getAllUserCache")
    fun getAllUserCache(context: Context?, callBack: CallBack, params: Map<String, String>) {
        val jsonObject = JSONObject()
        jsonObject.put("userName", UserDataManager.getInstance().getUserData("userName"))
        jsonObject.put("userFace", UserDataManager.getInstance().getUserData("userFace"))
        callBack.onResult(jsonObject.toString())
    }


    /**
     * 获取用户缓存
     */
    @RouterFunction(key = "getUserCache")
    fun getUserCache(context: Context?, callBack: CallBack, params: Map<String, String>) {
        val key = params["key"]
        val jsonObject = JSONObject()
        // A missing "key" param skips the lookup and yields an empty string, so params {} gives
        // {"value":""}.
        jsonObject.put("value", if (key != null) UserDataManager.getInstance().getUserData(key) else "")
        // Also prints the reply to standard output before sending it back.
        println(jsonObject.toString())
        callBack.onResult(jsonObject.toString())
    }

    /**
     *  设置用户的缓存数据
     */
    @RouterFunction(key = "setUserCache")
    fun setUserCache(context: Context?, callBack: CallBack, params: Map<String, String>) {
        val key = params["key"]
        val value = params["value"]
        // Without a "key" param nothing is stored.
        if (key != null) {
            // value is null when no "value" param was sent and is passed on as null, unlike
            // setKvCache, which stores an empty string.
            UserDataManager.getInstance().setUserData(key, value)
        }
    }

    /**
     *  获取缓存数据
     */
    @RouterFunction(key = "getKvCache")
    fun getKvCache(context: Context?, callBack: CallBack, params: Map<String, String>) {
        val key = params["key"]
        val jsonObject = JSONObject()
        // Same empty-string fallback as getUserCache, but the read goes to SpUtils common data
        // instead of user data.
        jsonObject.put("value", if (key != null) SpUtils.getCommonData(key) else "")
        callBack.onResult(jsonObject.toString())
    }

    /**
     *  设置key value 缓存数据
     */
    @RouterFunction(key = "setKvCache")
    fun setKvCache(context: Context?, callBack: CallBack, params: Map<String, String>) {
        val key = params["key"]
        val value = params["value"]
        if (key != null) {
            // A missing "value" param is stored as an empty string.
            SpUtils.setCommonData(key, value ?: "")
        }
    }

}
