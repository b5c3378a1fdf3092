package com.google.ads.interactivemedia.v3.internal;

import com.google.android.gms.common.Feature;

/** Play services features of the ads identity token service. */
public final class AdsIdentityTokenFeatures {
  /**
   * A Play services Feature pairs a name with a version; this one is version 1.
   */
  public static final Feature ADS_IDENTITY_TOKEN = new Feature("ads_identity_token", 1);

  private AdsIdentityTokenFeatures() {}
}
