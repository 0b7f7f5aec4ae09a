package com.dortefen.huangye.ultimate.router

import android.app.Activity
import android.util.Log
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.dortefen.huangye.hrouter.action.base.HRouterEvent
import com.dortefen.huangye.hrouter.action.base.IHandler
import com.dortefen.huangye.ultimate.flutter.UltimateFlutterActivity

/**
 *  跳转Flutter页面
 */
class FlutterPageHandler : IHandler() {
    override fun call(event: HRouterEvent) {
        val transferEntity = event.transferEntity
        // The key becomes the Flutter page url; params are handed on as they are, without checking
        // the entry types.
        val intent = UltimateFlutterActivity
            .withNewEngine().url(transferEntity.key)
            .params(transferEntity.params)
            .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                .build(event.context)

        // 启动
        if (event.context is Activity) {
            event.context.startActivityForResult(intent, transferEntity.requestCode)
        }
        // This logs even when the context is not an Activity and no page was started.
        Log.d("HyRouter","FlutterPageAction:")
    }
}
