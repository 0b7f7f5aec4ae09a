/*
 * Parses a raw reply into T. parseNetworkResponse reads the body text, and parseString checks the
 * "code" field. Then, depending on isResultCallback, it converts either the "result" field or the
 * whole body, using FastJson or Gson. After a successful parse, the raw body is written to the
 * disk cache on a pool thread when a cache key is set.
 */
package com.dortefen.huangye.ultimate.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.huangye.libcommon.cache.disk.DiskLruCacheManager;
import com.dortefen.huangye.libcommon.gson.GsonUtils;
import com.dortefen.huangye.libcommon.utils.FastJsonUtil;
import com.dortefen.huangye.libnet.ThreadPoolManager;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;

import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseCallback<T> extends CommonCallback<T> {
    private static final String TAG = ResponseCallback.class.getSimpleName();

    public ResponseCallback() {
        super();
    }

    public ResponseCallback(Activity activity) {
        super(activity);
    }

    public ResponseCallback(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }

    public ResponseCallback(Activity activity, boolean showLoading, boolean cancelable) {
        super(activity, showLoading, cancelable);
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // A null body throws NullPointerException here. Parsing runs before caching, so a reply
        // that throws in parseString is never cached.
        String responseData = Objects.requireNonNull(response.body()).string();
        T t = parseString(responseData);
        cacheData(responseData);
        return t;
    }

    public T parseString(String responseData) throws JSONException {

        // clazz is normally set by the constructor, so this happens only after setClass(null).
        if (clazz == null) {
            throw new RuntimeException("please set Class bean info");
        }

        // An empty body returns null before the code check, so no error is raised for it.
        if (TextUtils.isEmpty(responseData)) {
            Log.d(TAG, "responseData is empty");
            return null;
        }

        Log.d(TAG, "parseNetworkResponse responseData = " + responseData);
        JSONObject objectResponse = new JSONObject(responseData);

        String msg = objectResponse.optString("msg", "");
        int code = objectResponse.optInt("code", 0);
        // optString returns the JSON text of a nested object, e.g.
        // {"code":0,"result":{"userName":"a"}} gives result = {"userName":"a"}.
        String result = objectResponse.optString("result", "");

        // Only code 0 counts as success; 200 and 201 throw the session markers that CommonCallback
        // looks for, and any other code throws a generic error.
        switch (code) {
            case 0:
                break;
            case 200:
                throw new IllegalStateException(PPU_EXPIRE);
            case 201:
                throw new IllegalStateException(SINGLE_DEVICE_LOGIN);
            default:
                throw new IllegalStateException("未知错误");
        }

        // For String targets the text is returned unparsed: the result field in result mode,
        // otherwise the whole body.
        if (String.class.equals(clazz)) {
            return isResultCallback ? (T) result : (T) responseData;
        } else {
            return parseContent(isResultCallback ? result : responseData);
        }

    }

    private T parseContent(String content) {
        return mParseType == 2 ? FastJsonUtil.getObject(content, clazz) : GsonUtils.gsonResolve(content, clazz);
    }

    /**
     * This stores the whole raw body, wrapper included; mCacheKey is read when the pool task runs,
     * not when it is queued.
     */
    private void cacheData(final String content) {
        if (!TextUtils.isEmpty(mCacheKey)) {
            ThreadPoolManager.addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    DiskLruCacheManager.getInstance(OkHttpAgent.getContext()).put(mCacheKey, content);
                }
            });
        }
    }


    public boolean isResultCallback() {
        return isResultCallback;
    }

    public void setResultCallback(boolean resultCallback) {
        isResultCallback = resultCallback;
    }
}
