package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignals;
import com.google.ads.interactivemedia.v3.impl.data.SecureSignalsData;

import java.util.List;

/** Helper class for processing {@link SecureSignals}. */
public final class SecureSignalsHelper {

  /**
   * Adds the secure signals to the list if they are not null, and returns the list.
   */
  public static List addSecureSignals(SecureSignals secureSignals, List signals) {
    // A null signals object leaves the list unchanged; the same list instance is mutated and
    // returned.
    if (secureSignals != null) {
      signals.add(SecureSignalsData.createBy1stPartyData(secureSignals));
    }
    return signals;
  }
}
