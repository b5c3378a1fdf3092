package com.google.ads.interactivemedia.v3.api.signals;

/** Result of an adapter's initialization. */
public interface SecureSignalsInitializeCallback {
  /**
   * Called once the adapter is ready; onFailure receives the cause.
   */
  void onSuccess();

  void onFailure(Exception error);
}
