/*
 * Reads and writes raw strings in the app's private SharedPreferences, defaulting to the
 * commonData file that CommonDataManager also uses.
 */
package com.dortefen.huangye.ultimate.sp

import android.content.Context
import com.dortefen.huangye.ultimate.UltimateApplication

class SpUtils {
    companion object {
        fun getCommonData(key: String, name: String = CommonDataManager.COMMON_DATA_SP) =
            UltimateApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "")

        fun setCommonData(key: String, value: String, name: String = CommonDataManager.COMMON_DATA_SP) {
            val sharedPreferences = UltimateApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE)
            // apply updates memory at once and writes to disk in the background.
            sharedPreferences.edit().putString(key, value).apply()
        }
    }
}
