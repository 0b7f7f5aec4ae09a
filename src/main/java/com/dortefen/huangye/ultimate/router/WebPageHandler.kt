/*
 * A router handler that passes a web address to whichever app handles ACTION_VIEW for it.
 */
package com.dortefen.huangye.ultimate.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.dortefen.huangye.hrouter.action.base.HRouterEvent
import com.dortefen.huangye.hrouter.action.base.IHandler

/**
 * 打开网页
 */
class WebPageHandler : IHandler() {
    /**
     * Opens params["url"] with ACTION_VIEW; without a url nothing opens.
     */
    override fun call(event: HRouterEvent) {
        val url = event.transferEntity.params["url"]
        if (url == null) {
            Log.d("HyRouter", "WebPageAction: no url")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A context that is not an Activity, such as the Application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity, or Android throws.
        if (event.context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        event.context.startActivity(intent)
    }
}
