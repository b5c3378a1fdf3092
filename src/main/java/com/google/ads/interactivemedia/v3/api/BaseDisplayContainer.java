package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/** Where ads are shown. */
public interface BaseDisplayContainer {
  /**
   * The view group in which ads are shown.
   */
  ViewGroup getAdContainer();
}
