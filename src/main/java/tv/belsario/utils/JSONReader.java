/*
 * Each getter reads through one helper that returns null for a null JSONObject, then checks the
 * runtime type of the value. It returns the default whenever that value is null or of another
 * type.
 */
package tv.belsario.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values at dotted key paths (see JSONUtils.valueForKeyPath), with a default for a missing
 * or mistyped value.
 */
public class JSONReader {

    private static Object read(JSONObject json, String keyPath) {
        return json != null ? JSONUtils.valueForKeyPath(json, keyPath) : null;
    }

    public static boolean getBoolean(JSONObject json, String keyPath, boolean defaultValue) {
        Object value = read(json, keyPath);
        // The string "true" is not a Boolean, so it yields the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static int getInteger(JSONObject json, String keyPath, int defaultValue) {
        Object value = read(json, keyPath);
        // Any Number is accepted and cut down by intValue, so 3.9 gives 3.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String keyPath, JSONArray defaultValue) {
        Object value = read(json, keyPath);
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }
}
