/*
 * Switches parsing to the reply's "result" field and passes the value received in onResponse to
 * onResult, the one method subclasses must implement.
 */
package com.dortefen.huangye.ultimate.net;

import android.app.Activity;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResultCallback<T> extends ResponseCallback<T> {
    public ResultCallback() {
        super();
        // This runs after super(...) returns, which is early enough because parsing happens only
        // once a response arrives.
        setResultCallback(true);
    }

    public ResultCallback(Activity activity) {
        super(activity);
        setResultCallback(true);
    }

    public ResultCallback(Activity activity, boolean showLoading) {
        super(activity, showLoading);
        setResultCallback(true);
    }

    public ResultCallback(Activity activity, boolean showLoading, boolean cancelable) {
        super(activity, showLoading, cancelable);
        setResultCallback(true);
    }

    @Override
    public void onResponse(boolean isFromCache, final T t, Request request, Response response) {
        onResult(t);
    }


    public abstract void onResult(T result);



}
