/*
 * Native functions the router can call by key. NativeFunctionHandler finds each @RouterFunction
 * method by its key and invokes it by reflection on a new instance, passing the context, the
 * callback and the string params.
 */
package com.dortefen.huangye.ultimate.api

import android.content.Context
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.route.annotation.RouterFunction
import com.dortefen.huangye.ultimate.pic.PicAgent
import com.dortefen.huangye.ultimate.utils.IntentUtils
import com.dortefen.huangye.ultimate.utils.ToastUtils

class CommonFuncApi {

    /**
     * 弹出提示 params["msg"]
     */
    @RouterFunction(key = "toast")
    fun toast(context: Context?, callBack: CallBack?, params: Map<String, String>) {
        val msg = params["msg"]
        // Without a msg nothing is shown, and toast never answers its callBack.
        if (msg != null) {
            ToastUtils.showToast(msg)
        }
    }

    /**
     * 拍照上传，上传后的图片地址交给路由的CallBack
     */
    @RouterFunction(key = "camera")
    fun camera(context: Context, callBack: CallBack, params: Map<String, String>) {
        // The callBack is registered first, so PicAgent already holds it when the camera is
        // started.
        PicAgent.instance.registerCallback(callBack)
        IntentUtils.toCamera(context)
    }

}
