package com.google.ads.interactivemedia.v3.impl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

/**
 * Opens urls using either {@link CustomTabsIntent} or standard android {@link Intent},
 * depending on rendering settings and the Android version.
 */
public final class UrlOpener {
  private final Context context;
  private AdsRenderingSettings renderingSettings;

  public void openUrl(String url) {
    // Re-evaluated on every call, so a later setRenderingSettings takes effect for the next URL
    // opened.
    if (shouldUseCustomTabs()) {
      CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
      // As in invokeView, a non-Activity context needs the new task flag.
      if (!(context instanceof Activity)) {
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      customTabsIntent.launchUrl(context, Uri.parse(url));
    } else {
      invokeView(context, url);
    }
  }

  private boolean shouldUseCustomTabs() {
    // Both conditions must hold; the check reads renderingSettings each time, so a null from
    // setRenderingSettings would throw here.
    return renderingSettings.getEnableCustomTabs() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  /** Static method for opening generic VIEW intents */
  static void invokeView(Context context, String url) {
    // Null or empty URLs are silently ignored rather than starting an activity.
    if (url != null && url.length() > 0) {
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

      // Add in the new task flag if we aren't in an activity context.
      if (!(context instanceof Activity)) {
        // Starting an activity from a non-Activity context without this flag makes startActivity
        // throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    }
  }

  /**
   * Optionally call this method if the rendering settings change after this UrlOpener is created.
   */
  public void setRenderingSettings(AdsRenderingSettings renderingSettings) {
    // Replaces the settings used by later openUrl calls; no copy is taken.
    this.renderingSettings = renderingSettings;
  }

  /**
   * Constructor
   * @param context This is used to create the Intent for opening the URL.
   * @param renderingSettings Determines whether to disable opening URLs with custom tabs.
   */
  public UrlOpener(Context context, AdsRenderingSettings renderingSettings) {
    this.context = context;
    this.renderingSettings = renderingSettings;
  }
}
