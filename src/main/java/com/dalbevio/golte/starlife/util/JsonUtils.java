package com.dalbevio.golte.starlife.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * json 解析
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Top-level field of a JSON object as text: strings unquoted, numbers and booleans as written,
     * objects and arrays as JSON text, JSON null as "null". A missing key or bad JSON gives "".
     */
    public static String getFieldValue(String json, String key) {
        try {
            JsonElement root = new JsonParser().parse(json);
            if (root == null || !root.isJsonObject()) {
                return "";
            }
            JsonObject object = root.getAsJsonObject();
            if (!object.has(key)) {
                return "";
            }
            JsonElement value = object.get(key);
            if (value.isJsonNull()) {
                return "null";
            }
            if (value.isJsonPrimitive()) {
                return value.getAsString();
            }
            return value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gson; null when the text does not parse.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gson with a TypeToken type, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType(); null when
     * the text does not parse.
     */
    public static <T> T parseJsonToList(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
