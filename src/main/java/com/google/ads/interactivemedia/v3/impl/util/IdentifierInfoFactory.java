package com.google.ads.interactivemedia.v3.impl.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.ads.interactivemedia.v3.api.BaseRequest;
import com.google.ads.interactivemedia.v3.impl.data.IdentifierInfo;
import com.google.ads.interactivemedia.v3.impl.data.JavaScriptMsgData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A factory for creating an IdentifierInfo object from the BaseRequest.
 */
public class IdentifierInfoFactory {
  /**
   * Context used for both the Play Services lookup and the content resolver fallback.
   */
  private final Context context;
  private final long appSetIdTimeout;
  private final boolean appSetIdEnabled;
  private final IdentifierInfoFactoryConfig config;
  private final AdsIdentityTokenLoader adsIdentityTokenLoader;

  /** Used to determine whether to gather ads identity tokens */
  public interface IdentityManager {
    /**
     * Returns {@code true} if the ads identity token should be collected for each {@link
     * BaseRequest}, and {@code false} otherwise.
     */
    boolean shouldCollectAdsIdentityToken(
        IdentifierInfoFactoryConfig identifierInfoFactoryConfig, boolean isLimitedAdTracking);
  }

  /** Configuration object for an {@link IdentifierInfoFactory}. */
  public static class IdentifierInfoFactoryConfig {

    /** Whether or not to disable app set id collection. */
    public final boolean disableAppSetId;

    /** Amount of time in milliseconds to wait for the app set id before timing out. */
    public final long appSetIdTimeoutMs;

    /** Whether or not to enable gathering ads identity token for BC calls. */
    public final boolean enableTrustlessGksBc;

    /** Whether or not to enable gathering ads identity token for DAI calls. */
    public final boolean enableTrustlessGksDai;

    /** A list of first-party ad servers. */
    public final List<String> gksFirstPartyAdServers;

    /** Amount of time in milliseconds to wait for the ads identity token. */
    public final int gksTimeoutMs;

    /**
     * Copies each field from the message data as given; no defaults are applied here, so zero or
     * negative timeouts pass through unchanged.
     */
    public IdentifierInfoFactoryConfig(JavaScriptMsgData data) {
      disableAppSetId = data.disableAppSetId;
      appSetIdTimeoutMs = data.appSetIdTimeoutMs;
      enableTrustlessGksBc = data.enableTrustlessGksBc;
      enableTrustlessGksDai = data.enableTrustlessGksDai;
      gksFirstPartyAdServers = data.gksFirstPartyAdServers;
      gksTimeoutMs = data.gksTimeoutMs;
    }
  }

  public IdentifierInfoFactory(
      Context context, IdentifierInfoFactoryConfig config, Instrumentation instrumentation) {
    this.context = context;
    appSetIdEnabled = !config.disableAppSetId;
    // A non-positive configured timeout falls back to 150 ms, so the AppSet wait is always bounded
    // and never zero.
    appSetIdTimeout = config.appSetIdTimeoutMs > 0 ? config.appSetIdTimeoutMs : 150;
    this.config = config;
    // The token loader gets the raw gksTimeoutMs, and it returns an empty token when that value is
    // not positive.
    adsIdentityTokenLoader =
        new AdsIdentityTokenLoader(context, config.gksTimeoutMs, instrumentation);
  }

  /**
   * Creates an IdentifierInfo object containing the advertiser id and AppSet ID.
   */
  public IdentifierInfo createIdentifierInfo(BaseRequest request) {
    // Defaults stand when both lookups fail: empty ID, empty source, limit ad tracking false.
    AdIdInfo adIdInfo = new AdIdInfo("", false);
    String adIdSource = "";

    // NoClassDefFoundError is caught as well, so apps built without the Play Services ads library
    // still reach the content resolver fallback.
    try {
      // Attempt to get ad ID from Play Services.
      adIdInfo = getInfoFromPlayServices(context);
      // The source records which lookup produced the ID: "adid" for Play Services, "afai" for the
      // settings fallback, empty when neither worked.
      adIdSource = "adid";
    } catch (NoClassDefFoundError | Exception e) {
      // Ad ID could not be retrieved from Play Services, try to get ad ID from the
      // content resolver.
      try {
        // Only SettingNotFoundException is caught here; any other failure from this fallback
        // propagates out of createIdentifierInfo.
        adIdInfo = getInfoFromContentResolver(context);
        adIdSource = "afai";
      } catch (Settings.SettingNotFoundException snfe) {
        ImaLogger.logWarning("Failed to get advertising ID.");
      }
    }

    String appSetId = "";
    int appSetIdScope = 0;
    // When disabled, the ID stays empty and the scope stays 0.
    if (appSetIdEnabled) {
      try {
        // AppSet ID has its own timeout, so it is handled separately.
        Task<AppSetIdInfo> task = getAppSetIdInfoTask();
        // Blocks the calling thread for up to appSetIdTimeout milliseconds; a slow AppSet client
        // yields an empty ID rather than a delayed request.
        AppSetIdInfo appSetIdInfo =
            Tasks.await(task, appSetIdTimeout, TimeUnit.MILLISECONDS);

        appSetId = appSetIdInfo.getId();
        appSetIdScope = appSetIdInfo.getScope();
      } catch (ExecutionException | InterruptedException | TimeoutException e) {
        ImaLogger.logWarning("Timeout getting AppSet ID.");
      } catch (NoClassDefFoundError | NoSuchMethodError | Exception e) {
        ImaLogger.logWarning("Unable to contact the App Set SDK.");
      }
    }

    String adsIdentityToken = "";
    // The limit ad tracking flag comes from whichever lookup succeeded, or false by default, and
    // the identity manager decides from it and the config.
    if (request
        .getIdentityManager()
        .shouldCollectAdsIdentityToken(config, adIdInfo.limitAdTracking)) {
      adsIdentityToken = adsIdentityTokenLoader.loadAdsIdentityToken();
    }

    return IdentifierInfo.create(
        adIdInfo.advertisingId,
        adIdSource,
        adIdInfo.limitAdTracking,
        appSetId,
        appSetIdScope,
        adsIdentityToken);
  }

  /**
   * Protected so the AppSet task can be replaced, for example in tests.
   */
  protected Task<AppSetIdInfo> getAppSetIdInfoTask() {
    return AppSet.getClient(context).getAppSetIdInfo();
  }

  protected AdIdInfo getInfoFromContentResolver(Context context)
      throws Settings.SettingNotFoundException {
    ContentResolver resolver = context.getContentResolver();
    String advertisingId = Settings.Secure.getString(resolver, "advertising_id");
    // Any stored value other than 1 means tracking is not limited.
    boolean limitAdTracking = Settings.Secure.getInt(resolver, "limit_ad_tracking") == 1;
    return new AdIdInfo(advertisingId, limitAdTracking);
  }

  protected AdIdInfo getInfoFromPlayServices(Context context)
      throws IOException, GooglePlayServicesNotAvailableException,
      GooglePlayServicesRepairableException {
    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
    return new AdIdInfo(info.getId(), info.isLimitAdTrackingEnabled());
  }

  /**
   * Immutable pair of advertising ID and its limit ad tracking flag.
   */
  static class AdIdInfo {
    final String advertisingId;
    final boolean limitAdTracking;

    AdIdInfo(String advertisingId, boolean limitAdTracking) {
      this.advertisingId = advertisingId;
      this.limitAdTracking = limitAdTracking;
    }
  }
}
