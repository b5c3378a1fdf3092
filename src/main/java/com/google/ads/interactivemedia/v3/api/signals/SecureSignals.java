package com.google.ads.interactivemedia.v3.api.signals;

/** A secure signal that the publisher adds to a request. */
public interface SecureSignals {
  /**
   * The signal string stored as 1st party data for a request.
   */
  String getSecureSignal();
}
