package tv.belsario.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the whole SDK.
 */
public class Logger {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into "null", because android.util.Log throws on a
        // null message.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Marks a state that should never happen; it fails loudly only where BELSARIO_WTF_ENABLED is
     * set.
     */
    public static void wtf() {
        // Elsewhere the call does nothing, so callers must still handle the state themselves.
        if (BuildConfig.BELSARIO_WTF_ENABLED) {
            throw new IllegalStateException("Logger.wtf()");
        }
    }
}
