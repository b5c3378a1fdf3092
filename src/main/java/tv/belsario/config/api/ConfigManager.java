package tv.belsario.config.api;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import tv.belsario.config.controller.ConfigConstants;
import tv.belsario.utils.JSONUtils;

/**
 * Holds the config service's response ("data.items[0]...") that the caller hands it, and answers
 * from it. It fetches nothing itself.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Volatile so a response set on one thread is seen by readers on others.
     */
    private volatile JSONObject json;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the held config response; null drops it.
     */
    public void setConfigResponse(JSONObject response) {
        this.json = response;
    }

    /**
     * The whole config response, or null while none is held.
     */
    public JSONObject getJson() {
        return json;
    }

    private Object readItem(String key) throws ConfigDBException {
        // Read once, so a concurrent setConfigResponse(null) cannot change it between the check
        // and the lookup.
        JSONObject response = json;
        if (response == null) {
            throw new ConfigDBException("No config available");
        }
        return JSONUtils.valueForKeyPath(response,
                ConfigConstants.KEY_DATA + "." + ConfigConstants.KEY_ITEMS + "." + key);
    }

    private JSONObject allowedScreenDevices() throws ConfigDBException {
        Object devices = readItem(ConfigConstants.KEY_ALLOWED_SCREEN_DEVICES);
        // A missing or non-object entry counts as no allowed devices, not as an error.
        return devices instanceof JSONObject ? (JSONObject) devices : new JSONObject();
    }

    /**
     * Type keys of the screen devices the config allows.
     */
    public Set<String> getAllowedDeviceSet() throws ConfigDBException {
        Set<String> allowed = new HashSet<String>();
        Iterator<String> keys = allowedScreenDevices().keys();
        while (keys.hasNext()) {
            allowed.add(keys.next());
        }
        return allowed;
    }

    /**
     * Config of an allowed screen device type, or null when the type is not allowed.
     */
    public ScreenDeviceConfig getScreenDeviceConfig(String typeKey) throws ConfigDBException {
        // optJSONObject gives null for an absent or non-object entry.
        JSONObject device = allowedScreenDevices().optJSONObject(typeKey);
        return device != null ? new ScreenDeviceConfig(device) : null;
    }

    public String getExternalIPV4Address() throws ConfigDBException {
        Object address = readItem(ConfigConstants.KEY_EXTERNAL_IPV4_ADDRESS);
        // A missing or non-string address gives an empty string.
        return address instanceof String ? (String) address : "";
    }
}
