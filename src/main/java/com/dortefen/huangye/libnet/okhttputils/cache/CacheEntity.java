package com.dortefen.huangye.libnet.okhttputils.cache;

import com.dortefen.huangye.libnet.okhttputils.model.HttpHeaders;

/**
 * A cached response: its data, the headers it came with and the time (millis) it expires.
 */
public class CacheEntity<T> {

    private String key;
    private T data;
    private long localExpire;
    private HttpHeaders responseHeaders;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getLocalExpire() {
        return localExpire;
    }

    public void setLocalExpire(long localExpire) {
        this.localExpire = localExpire;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(HttpHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
