package com.dortefen.huangye.ultimate.router

/**
 * The type string must equal its HROUTER_TYPE constant, the second segment of every route key.
 */
enum class RouterTypeEnum(var type: String) {
    PAGE("page"),
    FUNCTION("func")
}
