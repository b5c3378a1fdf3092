package tv.belsario.metrics;

import tv.belsario.utils.Logger;

/**
 * Records what the user does on the SDK's screens.
 */
public class MetricsLogger {

    public static final String TAG = "MetricsLogger";

    public static void logUserAction(String screenName, String actionName) {
        // Only writes one info log line; nothing else records the action.
        Logger.i(TAG, "screen=" + screenName + " action=" + actionName);
    }
}
