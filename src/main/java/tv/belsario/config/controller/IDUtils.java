/*
 * Gives this phone a lasting id that is created on first use and read back afterwards, and names
 * its sender type.
 */
package tv.belsario.config.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import tv.belsario.utils.UtilsManager;

/**
 * Identity of this phone towards the screens: an id made once and kept in the SDK's preferences.
 */
public class IDUtils {

    private static final String KEY_DEVICE_ID = ConfigConstants.getPreferencesKey("deviceId");

    /**
     * Synchronized so that two first calls in one process cannot each create and store a different
     * id. commit writes before the id is returned. If the preference is cleared, a new id is made.
     */
    public static synchronized String getMyDeviceID() {
        SharedPreferences preferences = UtilsManager.getContext()
                .getSharedPreferences(ConfigConstants.SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    public static String getMySenderType() {
        return ConfigConstants.ANDROID;
    }
}
