package com.google.ads.interactivemedia.v3.internal;

import com.google.common.util.concurrent.FutureCallback;

/** Receives the loaded image, or why loading failed. */
public interface ImageLoadCallback extends FutureCallback<Object> {}
