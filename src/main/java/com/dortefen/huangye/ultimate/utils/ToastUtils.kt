/*
 * Shows short, long or centered toasts through the application context, so callers need no
 * Activity; only the companion's static helpers are used, never an instance.
 */
package com.dortefen.huangye.ultimate.utils

import android.view.Gravity
import android.widget.Toast
import com.dortefen.huangye.ultimate.UltimateApplication

/**
 * 获取名称：ToastUtils
 *
 */

class ToastUtils : Toast(UltimateApplication.instance) {
    companion object {


        fun showToast(message: Int) {
            // The number is shown as text, not looked up as a string resource: showToast(42)
            // displays "42".
            Toast.makeText(UltimateApplication.instance, message.toString(), Toast.LENGTH_SHORT).show()
        }

        fun showToast(message: String) {
            // Same behavior as showShortToast.
            Toast.makeText(UltimateApplication.instance, message, Toast.LENGTH_SHORT).show()
        }

        fun showShortToast(message: String) {
            Toast.makeText(UltimateApplication.instance, message, Toast.LENGTH_SHORT).show()
        }

        fun showLongToast(message: String) {
            Toast.makeText(UltimateApplication.instance, message, Toast.LENGTH_LONG).show()
        }

        /**
         * @功能描述   Toast长时间居中显示
         * @参数 * @param message
         */
        fun showCenterLongToast(message: String) {
            val toast = Toast.makeText(UltimateApplication.instance, message, Toast.LENGTH_LONG)
            // Centers the toast with no x or y offset; the other helpers keep the system's default
            // position.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * @功能描述   Toast短时间居中显示
         * @参数 * @param message
         */
        fun showCenterShortToast(message: String) {
            val toast = Toast.makeText(UltimateApplication.instance, message, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

}
