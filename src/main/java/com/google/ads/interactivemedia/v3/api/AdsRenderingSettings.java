package com.google.ads.interactivemedia.v3.api;

/** How ads are shown. */
public interface AdsRenderingSettings {
  /** Whether clicked URLs open in a custom tab. */
  boolean getEnableCustomTabs();
}
