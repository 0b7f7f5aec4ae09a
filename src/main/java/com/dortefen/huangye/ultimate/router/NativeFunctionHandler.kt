package com.dortefen.huangye.ultimate.router

import android.util.Log
import com.dortefen.huangye.hrouter.action.base.HRouterEvent
import com.dortefen.huangye.hrouter.action.base.IHandler
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.route.manager.HyRouterManager

/**
 * 执行Native方法
 */
class NativeFunctionHandler : IHandler() {
    /**
     * Calls the @RouterFunction method of the key on a new instance of its class with
     * (context, callBack, params). The api methods take a non-null CallBack, so a transfer without
     * one gets a CallBack that drops the result. A key with no function does nothing.
     */
    override fun call(event: HRouterEvent) {
        val transferEntity = event.transferEntity
        val method = HyRouterManager.INSTANCE.functionMap[transferEntity.key]
        if (method == null) {
            Log.d("HyRouter", "NativeFunctionAction: no function for " + transferEntity.key)
            return
        }
        val callBack = event.callBack ?: CallBack { }
        method.invoke(method.declaringClass.getDeclaredConstructor().newInstance(), event.context, callBack, transferEntity.params)
    }
}
