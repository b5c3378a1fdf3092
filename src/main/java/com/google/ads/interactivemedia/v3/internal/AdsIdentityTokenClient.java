package com.google.ads.interactivemedia.v3.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

/** The ads identity token client: a Play services API. */
public final class AdsIdentityTokenClient extends GoogleApi {

  /**
   * Only passes the context on to the GoogleApi constructor.
   */
  public AdsIdentityTokenClient(Context context) {
    super(context);
  }
}
