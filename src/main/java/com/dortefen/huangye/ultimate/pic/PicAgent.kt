/*
 * Singleton that holds one pending CallBack for a photo result. onCamera sends {"imageUrl": ...}
 * to that callback and then clears it.
 */
package com.dortefen.huangye.ultimate.pic

import com.dortefen.huangye.hrouter.callback.CallBack
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class PicAgent private constructor(){

    var callback: CallBack? = null

     /**
     * 注册回调
     */
    fun registerCallback(callback: CallBack) {
        // A new registration replaces any earlier one that is still waiting.
        this.callback = callback
    }

    /**
     * 摧毁回调
     */
    private fun unRegisterCallback() {
        this.callback = null
    }

    /**
     *  拍照回调
     */
    fun onCamera(imageUrl: String) {
        val jsonObject = JSONObject()
        jsonObject.put("imageUrl", imageUrl)
        callback?.onResult(jsonObject.toString())
        // Because the callback is cleared, a second onCamera without a new registration sends
        // nothing.
        unRegisterCallback()
    }


    companion object {

        /**
         * Synchronized lazy init creates one shared instance on first access, even across threads.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PicAgent() }

    }

}
