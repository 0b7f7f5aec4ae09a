/*
 * Host segment choices for routed uris, matching the host constants.
 */
package com.dortefen.huangye.ultimate.router

enum class RouterHostEnum(var host: String) {
    Native("native"),
    Flutter("flutter"),
    Web("web")
}
