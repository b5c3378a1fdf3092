/*
 * Carries the advertising and app set identifiers, the limit ad tracking flag and the ads identity
 * token gathered for one request. Instances come only from create, since the constructor is
 * private. The fields are public and final, so a value never changes once built. No argument is
 * checked, so a null string or any scope number passes through as given, and readers must handle
 * that.
 */
package com.google.ads.interactivemedia.v3.impl.data;

/** The identifiers gathered for an ad request. */
public final class IdentifierInfo {
  public final String advertisingId;
  public final String advertisingIdSource;
  public final boolean limitAdTracking;
  public final String appSetId;
  public final int appSetIdScope;
  public final String adsIdentityToken;

  private IdentifierInfo(
      String advertisingId,
      String advertisingIdSource,
      boolean limitAdTracking,
      String appSetId,
      int appSetIdScope,
      String adsIdentityToken) {
    this.advertisingId = advertisingId;
    this.advertisingIdSource = advertisingIdSource;
    this.limitAdTracking = limitAdTracking;
    this.appSetId = appSetId;
    this.appSetIdScope = appSetIdScope;
    this.adsIdentityToken = adsIdentityToken;
  }

  public static IdentifierInfo create(
      String advertisingId,
      String advertisingIdSource,
      boolean limitAdTracking,
      String appSetId,
      int appSetIdScope,
      String adsIdentityToken) {
    return new IdentifierInfo(
        advertisingId, advertisingIdSource, limitAdTracking, appSetId, appSetIdScope, adsIdentityToken);
  }
}
