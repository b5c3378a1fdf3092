/*
 * Continuation that takes a completed task whose result is a list of Tasks and returns, in order,
 * the results of those that succeeded, dropping failed or cancelled ones. For example, three tasks
 * with the second failed yield a two-element list.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns a {@link List} of the results of successful tasks.
 */
public final class SuccessfulResultsContinuation implements Continuation {
  public final SignalsTaskManager handler;

  @Override
  public final Object then(final Task task) {
    List result = (List)task.getResult();
    List results = new ArrayList<>(result.size());
    for (Task resultTask : (List<Task>) result) {
      // A task that is still running counts as unsuccessful and is dropped as well.
      if (resultTask.isSuccessful()) {
        results.add(resultTask.getResult());
      }
    }
    return results;
  }

  public SuccessfulResultsContinuation(SignalsTaskManager handler) {
    this.handler = handler;
  }
}
