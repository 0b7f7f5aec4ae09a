/*
 * Keeps common app data in a BaseSPStore named commonData on the application instance; one lazily
 * built, synchronized singleton exposes systemTime, stored under the systemTime key.
 */
package com.dortefen.huangye.ultimate.sp

import com.dortefen.huangye.libcommon.cache.sp.BaseSPStore
import com.dortefen.huangye.ultimate.UltimateApplication

class CommonDataManager : BaseSPStore(UltimateApplication.instance, COMMON_DATA_SP) {
    companion object {
        const val COMMON_DATA_SP = "commonData"
        const val SYSTEM_TIME = "systemTime"
        val instance: CommonDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CommonDataManager() }
    }

    var systemTime: String?
        get() = getString(SYSTEM_TIME)
        set(value) = saveString(SYSTEM_TIME, value)
}
