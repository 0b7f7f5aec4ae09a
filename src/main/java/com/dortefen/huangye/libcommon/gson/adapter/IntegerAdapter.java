/*
 * Reads an int from a JSON primitive, whether a number or a numeric string, and otherwise parses
 * the element's string form. Any failure, such as "abc" or an object, prints the trace and yields
 * 0 instead of an error.
 */
package com.dortefen.huangye.libcommon.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class IntegerAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return json instanceof JsonPrimitive ? json.getAsInt() : Integer.parseInt(json.getAsString());
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }
}
