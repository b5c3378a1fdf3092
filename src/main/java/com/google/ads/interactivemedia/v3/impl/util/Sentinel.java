package com.google.ads.interactivemedia.v3.impl.util;

/** Marker object held by {@link Instrumentation}. */
public final class Sentinel {}
