package com.google.ads.interactivemedia.v3.impl.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Notifies the {@link SignalsTaskManager} that signals have been settled, passing the completed
 * {@link Task} of the previous step.
 */
public final class SignalsSettledContinuation implements Continuation {
  public final SignalsTaskManager handler;

  @Override
  public final Object then(Task task) {
    // Always returns null; the previous task is passed on whether it succeeded or not.
    SignalsTaskManager.handleSignalsSettled(handler, task);
    return null;
  }

  public SignalsSettledContinuation(SignalsTaskManager handler) {
    this.handler = handler;
  }
}
