package com.google.ads.interactivemedia.v3.api.signals;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.VersionInfo;

/** A 3rd party SDK's adapter that collects secure signals. */
public interface SecureSignalsAdapter {
  void initialize(Context context, SecureSignalsInitializeCallback callback);

  void collectSignals(Context context, SecureSignalsCollectSignalsCallback callback);

  /**
   * getVersion is the adapter's own version; getSDKVersion that of its SDK.
   */
  VersionInfo getVersion();

  VersionInfo getSDKVersion();
}
