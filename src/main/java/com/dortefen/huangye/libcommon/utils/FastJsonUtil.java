package com.dortefen.huangye.libcommon.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * FastJson counterpart of GsonUtils.gsonResolve: failures are logged and give null.
 */
public class FastJsonUtil {

    private static final String TAG = FastJsonUtil.class.getSimpleName();

    public static <T> T getObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            Log.e(TAG, "getObject " + text, e);
        }
        return null;
    }
}
