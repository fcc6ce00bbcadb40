/*
 * Converts objects to JSON text and back. Gson instances are thread-safe, so every caller can
 * share the one static instance.
 */
package json;

import com.google.gson.Gson;

/**
 * JSON through one shared Gson instance.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
