package com.ixsalia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON through Gson.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one is shared by all calls.
     */
    private static final Gson gson = new Gson();

    /** The object read from json, or null when json is null or not valid JSON for the class. */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // JsonSyntaxException and JsonIOException both extend JsonParseException, so either
            // one ends as null.
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * A server reply as a flat map: each top-level value as its text, nested arrays and objects as
     * their JSON text, JSON null as null. Returns null when the text is not a JSON object.
     */
    public static HashMap<String, String> parse(String json) {
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return null;
        }
        if (root == null || !root.isJsonObject()) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) root).entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                // The key is kept with a null value, so containsKey can tell a JSON null apart
                // from a missing field.
                map.put(entry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                // Numbers and booleans come out as text: true becomes "true", and a number keeps
                // its written form, so 1.50 stays "1.50".
                map.put(entry.getKey(), value.getAsString());
            } else {
                // Nested values stay JSON text, ready for another parse or fromJson.
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
