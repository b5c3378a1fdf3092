package com.google.ads.interactivemedia.v3.internal;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;

/** Makes listening executors. */
public final class zzri {

  /** Decorates an executor service so that its tasks give listenable futures. */
  public static zzrd zza(ExecutorService executorService) {
    return new zzrd(MoreExecutors.listeningDecorator(executorService));
  }

  private zzri() {}
}
