/*
 * Converts between objects and JSON text, mostly through one Gson instance built in the static
 * block with custom deserializers; jsonToMap uses org.json instead, and toJsonForSpecial builds
 * its own plain Gson. Each public method catches failures inside it, logs them under TAG and
 * returns null, so callers must check for null.
 */
package com.dortefen.huangye.libcommon.gson;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dortefen.huangye.libcommon.gson.adapter.ActionAdapter;
import com.dortefen.huangye.libcommon.gson.adapter.HashMapAdapter;
import com.dortefen.huangye.libcommon.gson.adapter.IntegerAdapter;
import com.dortefen.huangye.libcommon.gson.adapter.StringBeanAdapter;
import com.dortefen.huangye.libcommon.gson.model.Action;
import com.dortefen.huangye.libcommon.gson.model.StringBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class GsonUtils {

    private final static String TAG = GsonUtils.class.getSimpleName();

    private static Gson mGson;

    static {
        // These adapters only deserialize, so writing Action or StringBean uses Gson's
        // field-by-field output. The int adapter covers primitive int, not Integer, and the map
        // adapter covers only values declared exactly as Map<String, String>.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Action.class, new ActionAdapter())
                .registerTypeAdapter(StringBean.class, new StringBeanAdapter())
                .registerTypeAdapter(int.class, new IntegerAdapter())
                .registerTypeAdapter(new TypeToken<Map<String, String>>() {
                }.getType(), new HashMapAdapter())
                .create();
    }

    public static String toJson(Object object) {
        try {
            return mGson.toJson(object);
        } catch (Throwable e) {
            // Objects.toString turns a null message into "null", so Log.e always gets a string.
            Log.e(TAG, Objects.toString(e.getMessage()));
        }
        return null;
    }

    public static String toJsonDebug(Object object) {
        try {
            return mGson.toJson(object);
        } catch (Throwable e) {
            Log.e(TAG, Objects.toString(e.getMessage()));
        }
        return null;
    }

    public static String toJsonForSpecial(Object object) {
        try {
            GsonBuilder gb = new GsonBuilder();
            // With escaping off, characters such as < > & are written as-is instead of as unicode
            // escapes; this Gson has none of the custom adapters.
            gb.disableHtmlEscaping();
            Gson gson = gb.create();
            return gson.toJson(object);
        } catch (Exception e) {
            Log.e(TAG, Objects.toString(e.getMessage()));
        }
        return null;
    }


    /**
     * The type must describe the whole list, e.g. new TypeToken<ArrayList<Foo>>(){}.getType();
     * empty text, a null type or bad JSON all give null.
     */
    public static <T> ArrayList<T> jsonToArrayList(String jsonData, Type type) {
        if (!TextUtils.isEmpty(jsonData) && type != null) {
            try {
                return mGson.fromJson(jsonData, type);
            } catch (Exception e) {
                Log.e(TAG, Objects.toString(e.getMessage()));
            }
        }
        return null;
    }

    public static HashMap<String, String> jsonToMap(String jsonData) {
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonData);

            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // JSON null arrives as JSONObject.NULL and is stored as "null"; a nested object
                // becomes its JSON text, and 1.5 becomes "1.5".
                Object value = jsonObject.get(key);
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
            return map;
        } catch (Exception e) {
            Log.e(TAG, "jsonToMap" + jsonData, e);
        }
        return null;
    }

    public static <T> T gsonResolve(String jsonString, Class<T> tClass) {
        if (!TextUtils.isEmpty(jsonString) && tClass != null) {
            try {
                return mGson.fromJson(jsonString, tClass);
            } catch (Exception e) {
                Log.e(TAG, Objects.toString(e.getMessage()));
            }
        }
        return null;
    }


}
