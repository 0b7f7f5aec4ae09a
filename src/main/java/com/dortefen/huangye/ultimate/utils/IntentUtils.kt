/*
 * Starts the app's screens, the dialer, a background service and the system settings page through
 * explicit or implicit intents, all as static helpers callable from Java.
 */
package com.dortefen.huangye.ultimate.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.dortefen.huangye.ultimate.activity.CameraActivity
import com.dortefen.huangye.ultimate.activity.LoginActivity
import com.dortefen.huangye.ultimate.service.GetServiceTime
import kotlin.jvm.JvmStatic

/**
 * 获取名称：IntentUtils
 * Intent工具
 *
 */
class IntentUtils {

    companion object {
        @JvmStatic
        fun toMainPage(context: Context) {
            // The main page currently opens the login screen.
            toLoginPage(context)
        }

        @JvmStatic
        fun toLoginPage(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun invokeCall(context: Context, phone: String) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call, so no call permission is needed.
            val callIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phone"))
            context.startActivity(callIntent)
        }

        @JvmStatic
        fun toCamera(context: Context) {
            val intent = Intent(context, CameraActivity::class.java)
            context.startActivity(intent)
        }


        @JvmStatic
        fun getServiceTime(context: Context){
            try {
                val intent = Intent(context,GetServiceTime::class.java)
                // startService can throw, for example when the app is in the background on newer
                // Android versions; the error is only logged.
                context.startService(intent)
            }catch (e:Exception){
                Log.e("IntentUtils","getServiceTime",e)
            }

        }

        @JvmStatic
        fun toAppSettings(context: Context) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Always set, so this works from any context.
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            // A package: URI naming this app selects its own details page in system settings.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
        }

        /**
         * Process-wide mutable flag, false until set.
         */
        var isDemo = false

    }

}
