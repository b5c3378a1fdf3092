package com.google.ads.interactivemedia.v3.internal;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** A listenable future (Guava's), with zzm to add a listener. */
public class zzrc<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {

  zzrc(ListenableFuture<V> delegate) {
    super(delegate);
  }

  /** Runs the listener on the executor once this future is done. */
  public void zzm(Runnable listener, Executor executor) {
    addListener(listener, executor);
  }
}
