/*
 * Ways a request may source data: network, cache, or cache then network.
 */
package com.dortefen.huangye.libnet.netwrapper;

public enum UNetCacheType {

    /**
     * 只有网络
     */
    NET_ONLY,

    /**
     * 只有缓存
     */
    CACHE_ONLY,

    /**
     * 先缓存后网络
     */
    CACHE_THEN_NET
}
