package com.google.ads.interactivemedia.v3.impl.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a {@link Task} for each initialized {@link SecureSignalsAdapterWrapper}, and returns a new
 * {@link List} containing all the {@link Task}s.
 */
public final class CollectSignalsContinuation implements Continuation {
  public final SignalsTaskManager handler;

  @Override
  public final Object then(Task task) {
    // Expects the previous step to yield a list of helpers; getResult throws if that step failed.
    List result = (List)task.getResult();
    List tasks = new ArrayList<>(result.size());
    for (SecureSignalsAdapterWrapper helper : (List<SecureSignalsAdapterWrapper>) result) {
      // Failures are reported per helper, while the task still goes into the list so later steps
      // can skip it.
      tasks.add(helper.collectSignals().addOnFailureListener(e -> handler.handleCollectSignalsFailure(helper, e)));
    }
    return tasks;
  }

  public CollectSignalsContinuation(SignalsTaskManager handler) {
    this.handler = handler;
  }
}
