package com.google.ads.interactivemedia.v3.api;

/** An ad error, as the app's error listener receives it. */
public interface AdErrorEvent {}
