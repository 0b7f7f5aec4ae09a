/*
 * Business segment for routed uris; CORE gives "core".
 */
package com.dortefen.huangye.ultimate.router

enum class RouterBusinessEnum(var business: String) {
    CORE("core")
}
