package tv.belsario.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to deal with JSON data
 */
public class JSONUtils {

    private static final String LOG_TAG = JSONUtils.class.getName();

    /**
     * Prefixes each of the keys present in the JSONObject with the given string
     *
     * @return JSONObject after prefixing all the keys
     */
    public static JSONObject prefixAttributeKeysWith(final String prefix, final String separator, final JSONObject json) {
        JSONObject prefixedJSON = new JSONObject();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String aKey = keys.next();
                try {
                    prefixedJSON.put(String.format("%s%s%s", prefix, separator, aKey).toUpperCase(Locale.ROOT), json.opt(aKey));
                } catch (Exception e) {
                    Logger.e(LOG_TAG, "Error prefixing attribute keys : " + e.getLocalizedMessage());
                }
            }
        }
        return prefixedJSON;
    }

    /**
     * Serializes a HashMap into a JSONObject
     */
    public static JSONObject serialize(HashMap<String, String> map) {
        JSONObject jsonMapObject = new JSONObject();

        // A null map throws NullPointerException; only JSONException is caught.
        Iterator<String> it = map.keySet().iterator();
        try {
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                jsonMapObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonMapObject;
    }

    /**
     * Deserializes a JSON String into a Hashmap
     */
    public static HashMap<String, String> deserialize(String str) {

        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonMap = new JSONObject(str);

            Iterator<String> it = jsonMap.keys();

            while (it.hasNext()) {
                String key = it.next();
                String value = jsonMap.getString(key);
                map.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;

    }


    /**
     * Merge two JSON Objects (top-level keys only)
     *
     * @param baseJSONObject      The base JSON
     * @param overridingJSONObject The JSON whose elements may override elements with the same keys of one that it is being merged into.
     * @return The JSON where the overriding JSON elements are now merged into base
     */
    public static JSONObject merge(JSONObject baseJSONObject, JSONObject overridingJSONObject) {
        try {
            // Copies the base by re-parsing its string form, so the base object is left unchanged.
            // Nested objects are replaced whole, not merged.
            JSONObject merged = new JSONObject(baseJSONObject.toString());
            Iterator<?> iterator = overridingJSONObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                merged.put(key, overridingJSONObject.get(key));
            }
            return merged;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only on JSONException; the caller then gets the base object itself, not a copy.
        return baseJSONObject;
    }


    /**
     * Converts an ArrayList<Long> to a JSONArray
     */
    public static JSONArray toJSONArray(ArrayList<Long> longList) {

        JSONArray jsonArray = new JSONArray();
        for (Long aLong : longList) {
            jsonArray.put(aLong);
        }

        return jsonArray;
    }

    /**
     * Flatten the JSONObject and subobjects inside it and construct a JSONObject with key path separated by .
     *
     * @param baseKeyPath      Base Key Path prefix to prefix all the keys with
     * @param searchJSONObject JSONObject to be flattened
     * @param holderJSONObject All the JSONObjects resulting from flattening the searchJSONObject and JSONObjects inside it are put into this holderJSONObject
     */
    public static void flatten(String baseKeyPath, JSONObject searchJSONObject, JSONObject holderJSONObject) throws JSONException {
        Iterator<?> iterator = searchJSONObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String keyPath;
            if (baseKeyPath == null || baseKeyPath.isEmpty()) {
                keyPath = key;
            } else {
                keyPath = baseKeyPath + "." + key;
            }
            if (searchJSONObject.opt(key) instanceof JSONObject) {
                flatten(keyPath, (JSONObject) searchJSONObject.opt(key), holderJSONObject);
            } else {
                holderJSONObject.put(keyPath, searchJSONObject.opt(key));
            }
        }
    }


    /**
     * Fetches an object from the JSON object for a specified key path
     */
    public static Object valueForKeyPath(JSONObject jsonObject, String keyPath) {
        // The path is split on literal dots, so keys that contain a dot cannot be reached.
        String[] keys = keyPath.split("\\.");
        List<String> keysList = Arrays.asList(keys);
        return valueForKeyPath(jsonObject, keysList, 0);
    }

    /**
     * Utility function to fetch an object from a JSON Object for a given key path by recursive traversal
     */
    private static Object valueForKeyPath(JSONObject jsonObject, final List<String> keysList, int index) {

        Object value = null;

        if (index >= 0 && index <= keysList.size() - 1) {

            if (index == keysList.size() - 1) {
                value = jsonObject.opt(keysList.get(index));
            } else if (jsonObject.has(keysList.get(index))) {

                Object object = jsonObject.opt(keysList.get(index));
                if (object != null) {
                    // Only the first element of an array is followed; a key like "items.name"
                    // reads items[0].name.
                    if (object instanceof JSONArray) {
                        object = ((JSONArray) object).opt(0);
                    }
                    // Any other value, JSON null or an empty array has no keys below it.
                    if (object instanceof JSONObject) {
                        JSONObject innerJsonObject = (JSONObject) object;
                        value = valueForKeyPath(innerJsonObject, keysList, index + 1);
                    }
                }
            }
        } else {
            Logger.e(LOG_TAG, "No value found at the index = " + index + " in the keys = " + Arrays.toString(keysList.toArray()));
        }
        return value;
    }
}
