package com.dortefen.huangye.hrouter.callback;

/**
 * Receives the result of a route: a function's answer, or a page's result.
 */
public interface CallBack {
    void onResult(Object result);
}
