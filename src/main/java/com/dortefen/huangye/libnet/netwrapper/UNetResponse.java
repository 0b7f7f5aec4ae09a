/*
 * Callback pair that receives either the parsed result or the failure.
 */
package com.dortefen.huangye.libnet.netwrapper;

public interface UNetResponse<T> {
    void onNext(T data);
    void onError(Throwable e);
}
