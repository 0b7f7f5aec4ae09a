/*
 * A started service that sends one GET for the server time through OkHttpAgent. onResult stores
 * currentTime in CommonDataManager when it is present, and onAfter stops the service.
 */
package com.dortefen.huangye.ultimate.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent
import com.dortefen.huangye.ultimate.model.SystemTimeBean
import com.dortefen.huangye.ultimate.net.ResultCallback
import com.dortefen.huangye.ultimate.net.UrlConstants
import com.dortefen.huangye.ultimate.sp.CommonDataManager
import okhttp3.Call
import okhttp3.Response

/**
 * Fetches the server's clock once, keeps it in CommonDataManager.systemTime and stops.
 */
class GetServiceTime : Service() {

    /**
     * Binding is not offered; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        OkHttpAgent.get(UrlConstants.SYSTEM_TIME).execute(object : ResultCallback<SystemTimeBean>() {
            override fun onResult(result: SystemTimeBean?) {
                // A null result or a null currentTime keeps whatever value was stored before.
                result?.currentTime?.let { CommonDataManager.instance.systemTime = it }
            }

            override fun onAfter(isFromCache: Boolean, t: SystemTimeBean?, call: Call?, response: Response?, e: Exception?) {
                super.onAfter(isFromCache, t, call, response, e)
                // Success or failure, the service's work is done.
                stopSelf()
            }
        })
        // If the process is killed before stopSelf, the system does not restart the service, so
        // the request is not sent again on its own.
        return START_NOT_STICKY
    }
}
