package com.dortefen.huangye.ultimate.router

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.dortefen.huangye.hrouter.action.base.HRouterEvent
import com.dortefen.huangye.hrouter.action.base.IHandler
import com.dortefen.huangye.route.manager.HyRouterManager

/**
 * 跳转Native页面
 */
class NativePageHandler : IHandler() {
    /**
     * Starts the @RouterPage Activity of the key, each param and common param as a String extra.
     * A key with no page starts nothing.
     */
    override fun call(event: HRouterEvent) {
        val transferEntity = event.transferEntity
        val page = HyRouterManager.INSTANCE.pageMap[transferEntity.key]
        if (page == null) {
            Log.d("HyRouter", "NativePageAction: no page for " + transferEntity.key)
            return
        }
        val intent = Intent(event.context, page)
        // Dart's maps and fastjson's "params" carry numbers too: each value goes in as its text.
        for (entry in (transferEntity.params as Map<String, Any?>).entries) {
            intent.putExtra(entry.key, entry.value?.toString())
        }
        for (entry in transferEntity.commonParams.entries) {
            intent.putExtra(entry.key, entry.value)
        }
        val context = event.context
        if (context is Activity) {
            // A negative requestCode means no result is wanted.
            if (transferEntity.requestCode >= 0) {
                context.startActivityForResult(intent, transferEntity.requestCode)
            } else {
                context.startActivity(intent)
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
