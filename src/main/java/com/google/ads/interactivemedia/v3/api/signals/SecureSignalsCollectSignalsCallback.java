package com.google.ads.interactivemedia.v3.api.signals;

/** Result of an adapter's signal collection. */
public interface SecureSignalsCollectSignalsCallback {
  /**
   * Receives the collected signal string; onFailure receives why collection failed.
   */
  void onSuccess(String signals);

  void onFailure(Exception error);
}
