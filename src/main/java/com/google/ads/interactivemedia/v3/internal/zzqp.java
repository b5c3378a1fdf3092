package com.google.ads.interactivemedia.v3.internal;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Future helpers. */
public final class zzqp {

  /** Calls the callback with the future's result or failure, on the executor. */
  public static <V> void zzd(
      ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
    Futures.addCallback(future, callback, executor);
  }

  private zzqp() {}
}
