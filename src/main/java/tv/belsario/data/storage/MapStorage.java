/*
 * Saves each map under its key as a Base64 string of its Java serialized form, and reverses that
 * on read. Both methods lock the class, so a put and a get in this process never interleave.
 */
package tv.belsario.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import tv.belsario.utils.Logger;
import tv.belsario.utils.UtilsManager;

/**
 * Named maps kept in the app's SharedPreferences (through UtilsManager's context), so they outlive
 * the process. A map that is missing or cannot be read comes back empty.
 */
public class MapStorage {

    private static final String LOG_TAG = "MapStorage";
    private static final String PREFERENCES_FILE = "belsario_map_storage";

    private static SharedPreferences preferences() {
        return UtilsManager.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V extends Serializable> HashMap<String, V> getMap(String key) {
        String stored = preferences().getString(key, null);
        if (stored != null) {
            // Decodes the Base64 text and then deserializes it. Bad Base64 raises
            // IllegalArgumentException, and bad bytes raise IOException. Each of these is caught
            // below, logged, and turned into an empty map.
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)))) {
                // The cast checks only that the object is a HashMap. The value type V is not
                // checked here, so a mismatch shows up later, when a value is used.
                return (HashMap<String, V>) in.readObject();
            } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
                Logger.w(LOG_TAG, "Could not read map " + key + ": " + e);
            }
        }
        return new HashMap<String, V>();
    }

    /**
     * Replaces any map stored under the key.
     */
    public static synchronized <V extends Serializable> void putMap(String key, HashMap<String, V> map) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A value that cannot be serialized raises NotSerializableException, which is an
            // IOException. It is logged, and nothing is written, so the old stored map stays in
            // place.
            out.writeObject(map);
        } catch (IOException e) {
            Logger.w(LOG_TAG, "Could not store map " + key + ": " + e);
            return;
        }
        // commit writes synchronously, so a following getMap reads the new map.
        preferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
    }
}
