/*
 * Gates platform signal collection on a single device feature check. No other condition is
 * applied.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.ads.interactivemedia.v3.impl.data.TestingConfiguration;

/** Decides whether platform signals are collected: only on TV devices. */
public final class SignalCollectionGate {

  /**
   * Returns the package manager's answer for the leanback system feature.
   */
  public static boolean shouldCollect(Context context, TestingConfiguration testingConfiguration) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
  }

  private SignalCollectionGate() {}
}
