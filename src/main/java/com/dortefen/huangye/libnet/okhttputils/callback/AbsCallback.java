package com.dortefen.huangye.libnet.okhttputils.callback;

import android.util.Log;

import com.dortefen.huangye.libnet.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of one request. parseNetworkResponse runs on the OkHttp thread; onBefore runs where
 * execute was called; onResponse, onError and onAfter run on the main thread.
 */
public abstract class AbsCallback<T> {

    private static final String TAG = AbsCallback.class.getSimpleName();

    public void onBefore(BaseRequest request) {
        Log.d(TAG, "onBefore");
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        Log.e(TAG, "onError", e);
    }

    /**
     * Runs last, after onResponse or onError; e is null on success.
     */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        Log.d(TAG, "onAfter");
    }
}
