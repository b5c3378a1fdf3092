/*
 * Reads one screen device type's JSON into an app store id and a string map of stream info, and
 * keeps the JSON object it was given. It also turns a filter array into a property-to-pattern map.
 */
package tv.belsario.config.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config of one allowed screen device type: its app store id, its stream info and the raw JSON.
 */
public class ScreenDeviceConfig {

    private static final String KEY_APP_STORE_ID = "appStoreId";
    private static final String KEY_STREAM_INFO = "streamInfo";

    public JSONObject mJson;
    public String mAppStoreId;
    public HashMap<String, String> mStreamInfo;

    public ScreenDeviceConfig() {
        // An empty object gives an app store id of "" and empty stream info.
        this(new JSONObject());
    }

    public ScreenDeviceConfig(JSONObject json) {
        mJson = json;
        // A missing key gives "" rather than null.
        mAppStoreId = json.optString(KEY_APP_STORE_ID, "");
        mStreamInfo = new HashMap<String, String>();
        JSONObject streamInfo = json.optJSONObject(KEY_STREAM_INFO);
        if (streamInfo != null) {
            Iterator<String> keys = streamInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into text, so {"port": 8008} stores "8008". A
                // missing or non-object streamInfo leaves the map empty.
                mStreamInfo.put(key, streamInfo.optString(key));
            }
        }
    }

    /**
     * Turns [{"property": "modelName", "matcher": "regex"}, ...] into property -> regex.
     */
    public static ConcurrentHashMap<String, String> deserializeFilters(JSONArray filters) throws JSONException {
        // An empty array gives an empty map.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        for (int i = 0; i < filters.length(); i++) {
            // Throws JSONException when an element is not an object or lacks "property" or
            // "matcher". A repeated property keeps the later matcher, so two "modelName" entries
            // with "A.*" and then "B.*" give modelName -> "B.*".
            JSONObject filter = filters.getJSONObject(i);
            map.put(filter.getString("property"), filter.getString("matcher"));
        }
        return map;
    }
}
