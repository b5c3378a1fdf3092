/*
 * Wraps android.util.Log under the "IMASDK" tag and checks each call against a fixed level. Errors
 * and warnings use level 2 and are logged. Info uses level 1 and is always filtered out.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import android.util.Log;

public final class ImaLogger {

  public static void logError(String message) {
    if (isLoggable(2)) {
      Log.e("IMASDK", message);
    }
  }

  public static void logErrorWithException(String message, Throwable throwable) {
    if (isLoggable(2)) {
      Log.e("IMASDK", message, throwable);
    }
  }

  public static void logInfo(String message) {
    if (isLoggable(1)) {
      Log.i("IMASDK", message);
    }
  }

  public static void logWarning(String message) {
    if (isLoggable(2)) {
      Log.w("IMASDK", message);
    }
  }

  // Only levels above 1 are logged.
  private static boolean isLoggable(int logLevel) {
    return logLevel - 1 > 0;
  }
}
