package com.dortefen.huangye.libnet.okhttputils.callback;

import com.dortefen.huangye.libnet.demo.JsonCallback;

/**
 * JsonCallback with the class passed in, for callers that only have T as a type variable.
 */
public abstract class UJsonCallback<T> extends JsonCallback<T> {

    public UJsonCallback(Class<T> clazz) {
        super(clazz);
    }
}
