package com.google.ads.interactivemedia.v3.internal;

import com.google.common.util.concurrent.ForwardingListeningExecutorService;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;

/** A listening executor service (Guava's), with zza to submit a task. */
public class zzrd extends ForwardingListeningExecutorService {
  private final ListeningExecutorService delegate;

  zzrd(ListeningExecutorService delegate) {
    this.delegate = delegate;
  }

  @Override
  protected ListeningExecutorService delegate() {
    return delegate;
  }

  /** Submits the task; the future completes with its result. */
  public <T> zzrc<T> zza(Callable<T> task) {
    return new zzrc<>(submit(task));
  }
}
