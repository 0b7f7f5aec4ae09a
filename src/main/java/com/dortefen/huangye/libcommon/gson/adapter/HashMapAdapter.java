/*
 * Deserializes a JSON object into a string-to-string HashMap by re-parsing the Gson tree's text
 * with org.json and storing each value's toString, so {"a":1,"b":{"c":2}} gives a="1" and
 * b="{"c":2}". Input that is not an object makes the JSONObject constructor throw, which prints
 * the trace and yields null.
 */
package com.dortefen.huangye.libcommon.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HashMapAdapter implements JsonDeserializer<Map<String, String>> {
    @Override
    public Map<String, String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            Map<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(json.toString());
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // opt finds every name that keys() returns; JSON null comes back as
                // JSONObject.NULL and is stored as "null".
                Object value = jsonObject.opt(key);
                if (value != null) {
                    map.put(key, value.toString());
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
