package com.dortefen.huangye.libnet.okhttputils.cache;

public enum CacheMode {
    /**
     * Follows the HTTP rules: Cache-Control, Pragma and Expires decide whether and how long.
     */
    DEFAULT
}
