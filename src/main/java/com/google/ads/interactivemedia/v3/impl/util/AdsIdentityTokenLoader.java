package com.google.ads.interactivemedia.v3.impl.util;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.interactivemedia.v3.impl.data.InstrumentationData;
import com.google.ads.interactivemedia.v3.internal.AdsIdentityTokenCall;
import com.google.ads.interactivemedia.v3.internal.AdsIdentityTokenClient;
import com.google.ads.interactivemedia.v3.internal.AdsIdentityTokenFeatures;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Loads ads identity tokens. */
public final class AdsIdentityTokenLoader {

  /** Duration to wait for a token request to complete. */
  private final int timeoutMs;

  private final AdsIdentityTokenClient tokenLoader;
  private final Instrumentation instrumentation;

  public AdsIdentityTokenLoader(Context context, int timeoutMs, Instrumentation instrumentation) {
    this.tokenLoader = new AdsIdentityTokenClient(context);
    this.instrumentation = instrumentation;
    this.timeoutMs = timeoutMs;
  }

  /**
   * Loads an ads identity token, waiting at most the configured timeout. Returns an empty string
   * if the timeout is invalid or the request fails.
   */
  public final String loadAdsIdentityToken() {
    // The timeout must be positive.
    if (timeoutMs <= 0) {
      ImaLogger.logInfo("AdsIdentityTokenLoader: invalid parameter for gksTimeoutMs");
      return "";
    }

    try {
      Bundle bundle = new Bundle();
      // Missing features are not resolved automatically, so an unsupported device fails the call
      // instead of prompting.
      TaskApiCall call =
          TaskApiCall.builder()
              .setAutoResolveMissingFeatures(false)
              .setFeatures(AdsIdentityTokenFeatures.ADS_IDENTITY_TOKEN)
              .run(new AdsIdentityTokenCall(tokenLoader, bundle))
              .build();
      // Blocks the caller for at most timeoutMs; a timeout, interruption or failed task is logged
      // to instrumentation and yields an empty string.
      return (String)
          Tasks.await(tokenLoader.doRead(call), this.timeoutMs, TimeUnit.MILLISECONDS);
    } catch (InterruptedException | ExecutionException | TimeoutException e) {
      instrumentation.logException(
          InstrumentationData.Component.ADS_IDENTITY_TOKEN_LOADER,
          InstrumentationData.Method.GET_ADSIDENTITY_TOKEN,
          e);
      return "";
    }
  }
}
