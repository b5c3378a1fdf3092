package tv.belsario.utils;

import android.content.Context;

/**
 * Holds the application context that the utilities use for system services and storage.
 */
public class UtilsManager {

    private static volatile Context context;

    public static void setContext(Context context) {
        // Keeps only the application context, so an Activity passed in is not held.
        UtilsManager.context = context != null ? context.getApplicationContext() : null;
    }

    public static Context getContext() {
        return context;
    }
}
