/*
 * Wraps any JSON value in a StringBean: a primitive gives its string form, so true becomes "true",
 * while an object or array keeps its compact JSON text. Exceptions print a stack trace and yield
 * null.
 */
package com.dortefen.huangye.libcommon.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.dortefen.huangye.libcommon.gson.model.StringBean;

import java.lang.reflect.Type;

public class StringBeanAdapter implements JsonDeserializer<StringBean> {
    @Override
    public StringBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String text = json instanceof JsonPrimitive ? json.getAsString() : json.toString();
            return new StringBean(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
