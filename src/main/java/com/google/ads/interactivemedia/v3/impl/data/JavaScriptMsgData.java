package com.google.ads.interactivemedia.v3.impl.data;

import java.util.List;

/** Data carried by a javascript message: the identifier settings. */
public final class JavaScriptMsgData {
  /**
   * Public, mutable fields; unset ones keep Java defaults: false, 0 or null.
   */
  public boolean disableAppSetId;
  public long appSetIdTimeoutMs;
  public boolean enableTrustlessGksBc;
  public boolean enableTrustlessGksDai;
  public List<String> gksFirstPartyAdServers;
  public int gksTimeoutMs;
}
