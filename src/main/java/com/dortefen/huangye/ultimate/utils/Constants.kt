/*
 * Holds the Bugly crash-reporting app id as a compile-time constant.
 */
package com.dortefen.huangye.ultimate.utils

class Constants {

    companion object {
        const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"
    }
}
