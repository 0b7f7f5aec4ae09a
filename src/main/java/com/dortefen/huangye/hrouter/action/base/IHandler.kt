package com.dortefen.huangye.hrouter.action.base

/**
 * A handler of every route under one platform/type/business key.
 */
abstract class IHandler {
    abstract fun call(event: HRouterEvent)
}
