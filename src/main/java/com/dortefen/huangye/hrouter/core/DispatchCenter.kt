package com.dortefen.huangye.hrouter.core

import android.app.Activity
import android.content.Context
import android.util.Log
import com.dortefen.huangye.hrouter.HRouter
import com.dortefen.huangye.hrouter.action.base.HRouterEvent
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.hrouter.entity.TransferEntity

internal object DispatchCenter {
    /**
     * Hands the entity to the handler registered under platform/type/business. Returns false, and
     * finishes nothing, when no handler is registered there.
     */
    fun dispatch(context: Context, entity: TransferEntity, callBack: CallBack?): Boolean {
        val routerKey = entity.platform + "/" + entity.type + "/" + entity.business
        val handler = HRouter.INSTANCE.routerMap[routerKey]
        if (handler == null) {
            Log.d("HyRouter", "no handler for $routerKey")
            return false
        }
        handler.call(HRouterEvent(context, entity, callBack))
        if (entity.isFinish && context is Activity) {
            context.finish()
        }
        return true
    }
}
