/*
 * Builds a Gson instance whose String fields accept nested JSON instead of failing on it. Objects
 * and arrays arrive as their compact JSON text, and primitives arrive as their string form.
 */
package com.open.qskit.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class QSGson {

    /**
     * Private so the class is used only through the static factory.
     */
    private QSGson() {
    }

    public static Gson create() {
        return new GsonBuilder()
                .registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                    @Override
                    public String deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) throws JsonParseException {
                        // For {"a":{"b":1}}, a String field a gets the text {"b":1}; a number 5
                        // becomes "5".
                        return element.isJsonObject() || element.isJsonArray() ? element.toString() : element.getAsString();
                    }
                })
                .create();
    }
}
