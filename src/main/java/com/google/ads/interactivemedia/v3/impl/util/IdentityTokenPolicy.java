package com.google.ads.interactivemedia.v3.impl.util;

/** This class defines the policy for when to collect the ads identity token. */
public final class IdentityTokenPolicy implements IdentifierInfoFactory.IdentityManager {

  @Override
  public boolean shouldCollectAdsIdentityToken(
      IdentifierInfoFactory.IdentifierInfoFactoryConfig config, boolean didUserIdentifierCallFail) {
    // Collection requires both that the user identifier call succeeded and the config flag is on.
    return !didUserIdentifierCallFail && config.enableTrustlessGksDai;
  }
}
