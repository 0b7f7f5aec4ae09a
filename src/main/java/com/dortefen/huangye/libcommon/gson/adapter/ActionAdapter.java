/*
 * Builds an Action from any JSON value: a primitive gives its string form, so 5 becomes "5", and
 * an object or array gives its compact JSON text, such as {"a":1}. Any exception is swallowed and
 * yields null.
 */
package com.dortefen.huangye.libcommon.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.dortefen.huangye.libcommon.gson.model.Action;

import java.lang.reflect.Type;

public class ActionAdapter implements JsonDeserializer<Action> {
    @Override
    public Action deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String action = json instanceof JsonPrimitive ? json.getAsString() : json.toString();
            return new Action(action);
        } catch (Exception e) {
        }
        return null;
    }
}
