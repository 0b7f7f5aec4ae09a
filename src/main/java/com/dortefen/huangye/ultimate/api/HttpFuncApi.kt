/*
 * Turns router calls into HTTP GET or POST requests that OkHttpAgent builds from the "url" param.
 * Both entry points share request(), which copies each entry of the "params" param into request
 * parameters and then runs the request. The request runs only when the context is an Activity. A
 * non-empty reply is parsed as JSON and its text goes to the callback, and an empty reply shows a
 * toast instead.
 */
package com.dortefen.huangye.ultimate.api

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent
import com.dortefen.huangye.libnet.okhttputils.request.BaseRequest
import com.dortefen.huangye.route.annotation.RouterFunction
import com.dortefen.huangye.ultimate.net.ResponseCallback
import com.dortefen.huangye.ultimate.util.StringUtil
import com.dortefen.loginsdk.utils.ToastUtils
import okhttp3.Request
import okhttp3.Response

class HttpFuncApi {


    @RouterFunction(key = "httpGetMethod")
    fun httpGetMethod(context: Context, callBack: CallBack, params: Map<String, String>) {
        val baseRequest = OkHttpAgent.get(params["url"])
        request(context, params, callBack, baseRequest)
    }

    @RouterFunction(key = "httpPostMethod")
    fun httpPostMethod(context: Context, callBack: CallBack, params: Map<String, String>) {
        val baseRequest = OkHttpAgent.post(params["url"])
        request(context, params, callBack, baseRequest)
    }

    private fun request(context: Context, params: Map<String, String>, callBack: CallBack, baseRequest: BaseRequest<*>) {
        // "params" comes as a map from Dart, or as JSON text from a link's "params" query.
        val value: Any? = (params as Map<String, Any?>)["params"]
        if (value != null) {
            // A String is kept as it is, and any other object is serialized to JSON first, so both
            // shapes go through the one parse below.
            val toJSONString = value as? String ?: JSON.toJSONString(value)
            // For example, '{"page":1,"q":"a"}' becomes the request params page="1" and q="a"
            // after the toString below, and a JSON null value is passed on as null.
            val map: HashMap<String, Any?> = JSON.parseObject(toJSONString, HashMap::class.java) as HashMap<String, Any?>
            for (mutableEntry in map.entries) {
                baseRequest.params(mutableEntry.key, mutableEntry.value?.toString())
            }
        }
        // With a non-Activity context the request never runs and callBack is never called.
        if (context is Activity) {
            baseRequest.execute(object : ResponseCallback<String>(context) {
                override fun onResponse(
                    isFromCache: Boolean,
                    strResponse: String?,
                    request: Request?,
                    response: Response?
                ) {
                    if (StringUtil.isNotEmpty(strResponse)) {
                        // The text sent back is the parsed object written out again, not the raw
                        // response, and when parsing gives null no reply is sent.
                        val jsonObject = JSON.parseObject(strResponse)
                        if (jsonObject != null) {
                            callBack.onResult(jsonObject.toString())
                        }
                    } else {
                        // An empty or null response gets a toast only, and callBack is not called.
                        ToastUtils.showToast("网络异常，请稍后再试")
                    }
                }
            })
        }
    }
}
