/*
 * Gates an action on the app's notification permission. The companion's openNotificationSetting
 * asks NotificationManagerCompat whether this app may post notifications, then either runs the
 * caller's OnNextListener at once or sends the user to the system settings screen for the calling
 * activity's package.
 */
package com.dortefen.huangye.ultimate.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * 获取名称：NotificationUtils
 * 通知权限工具
 *
 */
class NotificationUtils {

    interface OnNextListener {
        fun onNext()
    }

    companion object {
        /**
         * Notifications on: onNext(). Off: opens this app's notification settings instead.
         */
        @JvmStatic
        fun openNotificationSetting(activity: Activity, listener: OnNextListener) {
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                // On the settings path the listener is not called at all, not even after the user
                // comes back.
                listener.onNext()
            } else {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                activity.startActivity(intent)
            }
        }
    }
}
