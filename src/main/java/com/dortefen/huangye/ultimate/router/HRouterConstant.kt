/*
 * Builds route path strings by joining host, type and business with "/". RouterUtil.register uses
 * these paths as handler keys, and pageTrans builds the same segments after the scheme.
 */
package com.dortefen.huangye.ultimate.router

object HRouterConstant {
    //separate
    const val HROUTER_SEPARATE = "/"

    //scheme
    const val HROUTER_SCHEME = "ultimate"

    //host
    const val HROUTER_HOST_NATIVE = "native"
    const val HROUTER_HOST_FLUTTER = "flutter"
    const val HROUTER_HOST_WEB = "web"

    //type
    const val HROUTER_TYPE_PAGE = "page"
    const val HROUTER_TYPE_FUNCTION = "func"

    //business
    const val HROUTER_NATIVE_BUSINESS_CORE = "core"

    //params
    const val HROUTER_PARAMS = "PARAMS"

    //native router info
    const val HROUTER_NATIVE_PAGE =
        HROUTER_HOST_NATIVE + HROUTER_SEPARATE + HROUTER_TYPE_PAGE + HROUTER_SEPARATE + HROUTER_NATIVE_BUSINESS_CORE
    /**
     * Example: "native" + "/" + "func" + "/" + "core" gives "native/func/core".
     */
    const val HROUTER_NATIVE_FUNCTION =
        HROUTER_HOST_NATIVE + HROUTER_SEPARATE + HROUTER_TYPE_FUNCTION + HROUTER_SEPARATE + HROUTER_NATIVE_BUSINESS_CORE

    //flutter router info
    const val HROUTER_FLUTTER_PAGE =
        HROUTER_HOST_FLUTTER + HROUTER_SEPARATE + HROUTER_TYPE_PAGE + HROUTER_SEPARATE + HROUTER_NATIVE_BUSINESS_CORE
    /**
     * No web function path is defined, so five routes exist, matching the five handlers
     * registered.
     */
    const val HROUTER_FLUTTER_FUNCTION =
        HROUTER_HOST_FLUTTER + HROUTER_SEPARATE + HROUTER_TYPE_FUNCTION + HROUTER_SEPARATE + HROUTER_NATIVE_BUSINESS_CORE

    //web router info
    const val HROUTER_WEB_PAGE =
        HROUTER_HOST_WEB + HROUTER_SEPARATE + HROUTER_TYPE_PAGE + HROUTER_SEPARATE + HROUTER_NATIVE_BUSINESS_CORE
}
