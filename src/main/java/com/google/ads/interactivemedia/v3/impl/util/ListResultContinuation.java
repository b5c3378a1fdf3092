package com.google.ads.interactivemedia.v3.impl.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Returns the given {@link List} of {@link SecureSignalsAdapterWrapper}s, ignoring the task result.
 */
public final class ListResultContinuation implements Continuation {

  /**
   * The list returned from {@link Continuation#then}.
   */
  public final List results;

  @Override
  public final Object then(Task task) {
    // The input task's result and failure are ignored; the stored list is always returned.
    return this.results;
  }

  public ListResultContinuation(List results) {
    this.results = results;
  }
}
