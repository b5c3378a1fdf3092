package com.google.ads.interactivemedia.v3.internal;

/** Client of the ads identity token service. */
public interface zzjt {}
