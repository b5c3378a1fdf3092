package com.google.ads.interactivemedia.v3.impl.data;

/** Settings that the SDK's own tests hand in; none are read here. */
public final class TestingConfiguration {}
