/*
 * Continuation that takes a completed task whose result is a list of SecureSignalsAdapterWrapper,
 * starts initialization on each, and returns the initialization tasks in the same order. Each
 * failure is reported per adapter to the SignalsTaskManager, while the returned task still fails
 * so later steps can filter it.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializes each {@link SecureSignalsAdapterWrapper} given, and returns a new {@link List} containing
 * their initialization {@link Task}s.
 */
public final class InitializeSignalsContinuation implements Continuation {
  public final SignalsTaskManager handler;

  @Override
  public final Object then(Task task) {
    List result = (List)task.getResult();
    List tasks = new ArrayList<>(result.size());
    for (SecureSignalsAdapterWrapper helper : (List<SecureSignalsAdapterWrapper>) result) {
      Task initTask = helper.initialize();
      initTask.addOnFailureListener(e -> handler.handleInitializeFailure(helper, e));
      tasks.add(initTask);
    }
    return tasks;
  }

  public InitializeSignalsContinuation(SignalsTaskManager handler) {
    this.handler = handler;
  }
}
