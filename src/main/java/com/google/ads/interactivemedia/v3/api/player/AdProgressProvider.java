package com.google.ads.interactivemedia.v3.api.player;

/** Tells the SDK how far an ad has played. */
public interface AdProgressProvider {}
