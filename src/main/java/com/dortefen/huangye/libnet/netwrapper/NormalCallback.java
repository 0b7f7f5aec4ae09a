/*
 * UJsonCallback for UBaseType beans with an empty onResponse; UNetDemo passes one to the builder's
 * parser option.
 */
package com.dortefen.huangye.libnet.netwrapper;

import com.dortefen.huangye.libnet.entry.UBaseType;
import com.dortefen.huangye.libnet.okhttputils.callback.UJsonCallback;

import okhttp3.Request;
import okhttp3.Response;

public class NormalCallback <T extends UBaseType> extends UJsonCallback<T> {

    public NormalCallback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public void onResponse(boolean isFromCache, T bean, Request request, Response response) {
    }


}
