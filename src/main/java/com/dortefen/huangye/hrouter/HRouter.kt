/*
 * Parses a routing Uri with TransferEntityParse and hands the resulting TransferEntity to
 * DispatchCenter, returning whether dispatch succeeded. One shared INSTANCE also keeps a handler
 * map that init fills.
 */
package com.dortefen.huangye.hrouter

import android.content.Context
import android.net.Uri
import android.util.Log
import com.dortefen.huangye.hrouter.action.base.IHandler
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.hrouter.core.DispatchCenter
import com.dortefen.huangye.hrouter.entity.TransferEntity
import com.dortefen.huangye.hrouter.parser.TransferEntityParse
import com.dortefen.huangye.route.manager.HyRouterManager

class HRouter {
    /**
     * Handlers keyed by string; init merges into it with putAll, so a repeated key replaces the
     * earlier handler.
     */
    var routerMap: HashMap<String, IHandler> = hashMapOf()

    companion object {
        // Created on first access, under a lock, so concurrent first callers get the same object.
        val INSTANCE: HRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HRouter() }
    }

    fun transfer(context: Context, uri: Uri?, callBack: CallBack? = null, requestCode: Int = -1,
                 params: Map<String, String>? = null, commonParams: Map<String, String>?=null): Boolean {
        Log.d("HyRouter","transfer")
        // A null Uri or a path that is not exactly /type/business/key parses to null, so nothing
        // is dispatched and transfer returns false.
        TransferEntityParse.parseEntity(uri, requestCode, params, commonParams)?.apply {
            return DispatchCenter.dispatch(context, this, callBack)
        }
        return false
    }

    fun init(routerMap: HashMap<String, IHandler>) {
        // Runs again on every init call, before the new handlers are merged.
        HyRouterManager.INSTANCE.initMapping()
        this.routerMap.putAll(routerMap)
    }
}
