/*
 * Subclasses choose the body and the Request's shape, while this class holds the shared url,
 * params, headers and optional file part. execute runs onBefore, adds default headers through
 * HeaderParser, builds the request and enqueues it on OkHttpAgent's shared client. Parsing happens
 * on OkHttp's thread; every outcome is then posted to the main looper, where onResponse or onError
 * is followed by onAfter. Builder methods return R so chained calls keep the subclass type.
 */
package com.dortefen.huangye.libnet.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;
import com.dortefen.huangye.libnet.okhttputils.cache.CacheMode;
import com.dortefen.huangye.libnet.okhttputils.callback.AbsCallback;
import com.dortefen.huangye.libnet.okhttputils.model.HttpHeaders;
import com.dortefen.huangye.libnet.okhttputils.utils.HeaderParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Collects url, params and headers of one request. execute sends it asynchronously: the callback
 * parses on the OkHttp thread, and its results arrive on the main looper.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    /**
     * Passed to HeaderParser.addDefaultHeaders on each execute.
     */
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected HttpHeaders headers = new HttpHeaders();
    /**
     * Insertion order is kept, so params are sent in the order added; a repeated key keeps its
     * first place but takes the last value.
     */
    protected LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    /**
     * Holds one file only; a second file call replaces the first.
     */
    protected MultipartBody.Part filePart;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        urlParams.put(key, value);
        // The cast holds because each subclass names itself as R.
        return (R) this;
    }

    public R params(String formName, String filename, byte[] bytes, String contentType) {
        filePart = MultipartBody.Part.createFormData(formName, filename, RequestBody.create(MediaType.parse(contentType), bytes));
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    protected void appendHeaders(Request.Builder requestBuilder) {
        for (String name : headers.getNames()) {
            // header replaces any same-name header on the builder, so each name is sent once.
            requestBuilder.header(name, headers.get(name));
        }
    }

    protected RequestBody generateMultipartRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if (filePart != null) {
            builder.addPart(filePart);
        }
        return builder.build();
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract Request generateRequest(RequestBody requestBody);

    /**
     * onBefore runs on the calling thread before the request is built, so headers it adds are
     * sent. A non-2xx status is reported to onError as "HTTP <code>".
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        HeaderParser.addDefaultHeaders(this, null, cacheMode);
        final Request request = generateRequest(generateRequestBody());
        // Bound to the main looper, so posted results run on the main thread whatever thread
        // called execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpAgent.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(mainHandler, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Success means a status from 200 to 299; a 404, for example, goes to onError.
                if (!response.isSuccessful()) {
                    // The body is never read here, so closing it releases the connection.
                    response.close();
                    postError(mainHandler, callback, call, response, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                final T t;
                try {
                    t = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    // Closed here because the parse failed and nothing else will use the response.
                    response.close();
                    postError(mainHandler, callback, call, response, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Always false here: this path only delivers network responses.
                        callback.onResponse(false, t, request, response);
                        callback.onAfter(false, t, call, response, null);
                    }
                });
            }
        });
    }

    private static <T> void postError(Handler mainHandler, final AbsCallback<T> callback, final Call call,
                                      final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
                // onAfter gets null data and the same exception, so it can tell a failure from a
                // success, where e is null.
                callback.onAfter(false, null, call, response, e);
            }
        });
    }
}
