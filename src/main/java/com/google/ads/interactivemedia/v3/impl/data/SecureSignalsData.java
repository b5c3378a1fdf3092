package com.google.ads.interactivemedia.v3.impl.data;

import com.google.ads.interactivemedia.v3.api.VersionInfo;
import com.google.ads.interactivemedia.v3.api.signals.SecureSignals;

/** A secure signal for an ad request, from the publisher (1st party) or an adapter (3rd party). */
public final class SecureSignalsData {
  public final String signal;
  public final boolean isFirstParty;
  /** For 3rd party data: the adapter's version, its SDK's version and the adapter's name. */
  public final String adapterVersion;
  public final String sdkVersion;
  public final String identifier;

  private SecureSignalsData(
      String signal, boolean isFirstParty, String adapterVersion, String sdkVersion, String identifier) {
    this.signal = signal;
    this.isFirstParty = isFirstParty;
    this.adapterVersion = adapterVersion;
    this.sdkVersion = sdkVersion;
    this.identifier = identifier;
  }

  public static SecureSignalsData createBy1stPartyData(SecureSignals secureSignals) {
    // 1st party data has no adapter, so the version and identifier fields are empty strings rather
    // than null.
    return new SecureSignalsData(secureSignals.getSecureSignal(), true, "", "", "");
  }

  /**
   * Note that signals is the last parameter here but the first in the constructor.
   */
  public static SecureSignalsData createBy3rdPartyData(
      VersionInfo adapterVersion, VersionInfo sdkVersion, String identifier, String signals) {
    // Versions are stored as text, e.g. "1.2.3"; a null version becomes "null".
    return new SecureSignalsData(
        signals, false, String.valueOf(adapterVersion), String.valueOf(sdkVersion), identifier);
  }
}
