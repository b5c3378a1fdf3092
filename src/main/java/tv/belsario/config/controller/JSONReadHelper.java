package tv.belsario.config.controller;

import org.json.JSONObject;

import tv.belsario.utils.Maybe;

/**
 * Reads one key of a JSON object; an absent key or a value of another type gives nothing.
 */
public class JSONReadHelper {

    private static <T> Maybe<T> read(JSONObject json, String key, Class<T> type) {
        // A null object reads as absent.
        Object value = json != null ? json.opt(key) : null;
        // Exact type check: a number parsed as Long or Double does not count as Integer, and a
        // number is not a String.
        return type.isInstance(value) ? Maybe.of(type.cast(value)) : Maybe.<T>ofNothing();
    }

    public static Maybe<Boolean> readBoolean(JSONObject json, String key) {
        return read(json, key, Boolean.class);
    }

    public static Maybe<Integer> readInteger(JSONObject json, String key) {
        return read(json, key, Integer.class);
    }

    public static Maybe<String> readString(JSONObject json, String key) {
        return read(json, key, String.class);
    }

    public static Maybe<JSONObject> readJSONObject(JSONObject json, String key) {
        return read(json, key, JSONObject.class);
    }
}
