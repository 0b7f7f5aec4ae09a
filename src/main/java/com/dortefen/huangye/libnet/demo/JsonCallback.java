/*
 * Turns an HTTP body into a bean of the configured class. The JSON "code" field decides between
 * parsing and throwing. After a successful parse, the raw text is written to the disk cache on a
 * background task when a cache key is set. Subclasses supply onResponse.
 */
package com.dortefen.huangye.libnet.demo;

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

public abstract class JsonCallback<T> extends CommonCallback<T> {
    protected static final String SINGLE_DEVICE_LOGIN = "single_device_login";
    protected static final String PPU_UNVALID = "ppu_unvalid";

    private static final String TAG = JsonCallback.class.getSimpleName();
    private Class<T> clazz;
    /**
     * Empty by default, which makes cacheData skip the disk write.
     */
    private String mCacheKey = "";
    // 2: FastJson 解析，其他: Gson 解析
    private int mParseType = 2;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setClass(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }

    public void setParseType(int parseType) {
        this.mParseType = parseType;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // Parsing comes before caching, so a body whose code throws is never stored.
        String responseData = Objects.requireNonNull(response.body()).string();
        T t = parseString(responseData);
        cacheData(responseData);
        return t;
    }

    public T parseString(String responseData) throws JSONException {
        // clazz must be set first; an empty or null body then yields null rather than an
        // exception.
        if (clazz == null)
            throw new RuntimeException("please set Class bean info");

        if (TextUtils.isEmpty(responseData)) {
            Log.d(TAG, "responseData is empty");
            return null;
        }

        Log.d(TAG, "parseNetworkResponse responseData = " + responseData);
        JSONObject jsonObject = new JSONObject(responseData);
        String msg = jsonObject.optString("msg", "");
        // A missing "code" defaults to 0, so a body like {"a":1} counts as success and is parsed;
        // with String.class the raw body is returned unparsed.
        int code = jsonObject.optInt("code", 0);
        //过滤错误码
        switch (code) {
            case 0:
                return String.class.equals(clazz) ? (T) responseData : parseContent(responseData);
            case 100:
            case 300:
            case 400:
            case 500:
            case 700:
                // The exception carries the server's "msg", or an empty string when that field is
                // absent.
                throw new IllegalStateException(msg);
            case 200:
                // Codes 200 and 600 throw the fixed constants so onError handlers can match on the
                // message.
                throw new IllegalStateException(PPU_UNVALID);
            case 600:
                throw new IllegalStateException(SINGLE_DEVICE_LOGIN);
            default:
                throw new IllegalStateException("未知错误");
        }
    }

    private T parseContent(String responseData) {
        // Parse type 2 selects FastJson; every other value selects Gson.
        return mParseType == 2 ? FastJsonUtil.getObject(responseData, clazz) : GsonUtils.gsonResolve(responseData, clazz);
    }

    private void cacheData(final String content) {
        if (!TextUtils.isEmpty(mCacheKey)) {
            ThreadPoolManager.addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    // mCacheKey is read from the field when the task runs, not when it is queued.
                    DiskLruCacheManager.getInstance(OkHttpAgent.getContext()).put(mCacheKey, content);
                }
            });
        }
    }
}
