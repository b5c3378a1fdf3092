/*
 * Turns a list of secure signals adapters into one task of collected signals by chaining Play
 * services task continuations. Each adapter is wrapped with its class name as its name. The
 * continuations then run in order, and whenAllComplete sits between stages so that each stage
 * waits for every task of the one before. The last stage settles the single completion source this
 * manager holds.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsAdapter;
import com.google.ads.interactivemedia.v3.impl.data.SecureSignalsData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collects secure signals from adapters: initializes every adapter, waits for all, collects from
 * each, keeps the successful results and settles with them. Each helper's failure is logged.
 */
public final class SignalsTaskManager {
  private final Context context;
  /**
   * There is one source per manager, so every call of collectSignals returns the same task. Only
   * the first settle takes effect, because handleSignalsSettled uses the try-set methods.
   */
  private final TaskCompletionSource<List<SecureSignalsData>> signalsSource =
      new TaskCompletionSource<>();

  public SignalsTaskManager(Context context) {
    this.context = context;
  }

  /** Runs the chain once; the task gets the collected signals. */
  public Task<List<SecureSignalsData>> collectSignals(List<SecureSignalsAdapter> adapters) {
    List<SecureSignalsAdapterWrapper> helpers = new ArrayList<>();
    for (SecureSignalsAdapter adapter : adapters) {
      helpers.add(new SecureSignalsAdapterWrapper(adapter, adapter.getClass().getName(), context));
    }
    // Starts from an already completed task holding the helpers. Each continueWith runs after the
    // stage before it, and each continueWithTask also waits for the task that whenAllComplete
    // returns.
    Tasks.forResult(helpers)
        .continueWith(new InitializeSignalsContinuation(this))
        .continueWithTask(SignalsTaskManager::whenAllComplete)
        .continueWith(new ListResultContinuation(helpers))
        .continueWith(new CollectSignalsContinuation(this))
        .continueWithTask(SignalsTaskManager::whenAllComplete)
        .continueWith(new SuccessfulResultsContinuation(this))
        .continueWith(new SignalsSettledContinuation(this));
    // Returns at once, before the chain finishes, so callers must listen on the task for the
    // signals.
    return signalsSource.getTask();
  }

  /**
   * Expects the previous stage's result to be a collection of tasks. The combined task completes
   * once all of them have finished and succeeds even if some failed, so one adapter's failure does
   * not stop the others.
   */
  private static Task whenAllComplete(Task tasks) {
    return Tasks.whenAllComplete((Collection<? extends Task<?>>) tasks.getResult());
  }

  void handleInitializeFailure(SecureSignalsAdapterWrapper helper, Exception e) {
    ImaLogger.logWarning(
        "Failed to initialize secure signals adapter " + helper.getIdentifier() + ": " + e);
  }

  void handleCollectSignalsFailure(SecureSignalsAdapterWrapper helper, Exception e) {
    ImaLogger.logWarning(
        "Failed to collect secure signals from adapter " + helper.getIdentifier() + ": " + e);
  }

  /**
   * Copies the final stage's outcome into the source: the list on success, the exception
   * otherwise.
   */
  static void handleSignalsSettled(SignalsTaskManager handler, Task task) {
    if (task.isSuccessful()) {
      handler.signalsSource.trySetResult((List<SecureSignalsData>) task.getResult());
    } else {
      handler.signalsSource.trySetException(task.getException());
    }
  }
}
