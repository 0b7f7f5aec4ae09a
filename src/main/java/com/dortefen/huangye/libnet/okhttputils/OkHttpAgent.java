package com.dortefen.huangye.libnet.okhttputils;

import android.app.Application;
import android.content.Context;

import com.dortefen.huangye.libnet.okhttputils.request.GetRequest;
import com.dortefen.huangye.libnet.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point of the network library: every request is built here and sent through one shared
 * OkHttpClient.
 */
public class OkHttpAgent {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static Application sContext;

    public static void init(Application application) {
        sContext = application;
    }

    /**
     * The application given to init, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
