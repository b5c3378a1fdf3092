/*
 * Produces platform signals through a single Task that callers get from getSignalsTask and that
 * collectSignals completes. A collector exists only on API 26 and above, and only when
 * SignalCollectionGate allows it. Without a collector or a timeout, the task resolves to null.
 * Otherwise the collector's task is bounded by the timeout and its result is copied into the
 * shared task. Any failure, including a timeout, is logged to instrumentation and forwarded.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import android.content.Context;
import android.os.Build;

import com.google.ads.interactivemedia.pal.PlatformSignalCollector;
import com.google.ads.interactivemedia.v3.impl.data.InstrumentationData;
import com.google.ads.interactivemedia.v3.impl.data.TestingConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.tv.ads.SignalCollector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fetches signals using a signal collector. Returns `null` if there is no signal collector or no
 * timeout is given.
 */
public final class PlatformSignalsFetcher {
  private final Context context;
  private final ExecutorService executor;
  private final PlatformSignalCollector signalCollector;
  /**
   * Created once in the constructor, so getSignalsTask can be called before collectSignals and
   * returns the same task every time.
   */
  private final TaskCompletionSource signalsSource;
  private final Instrumentation instrumentation;

  public PlatformSignalsFetcher(
      Context context,
      ExecutorService executor,
      Instrumentation instrumentation,
      TestingConfiguration testingConfiguration) {
    PlatformSignalCollector signalCollector = null;
    if (Build.VERSION.SDK_INT >= 26
        && SignalCollectionGate.shouldCollect(context, testingConfiguration)) {
      signalCollector = new SignalCollector();
    }
    this.signalsSource = new TaskCompletionSource<>();
    this.context = context;
    this.executor = executor;
    this.instrumentation = instrumentation;
    this.signalCollector = signalCollector;
  }

  public final Task getSignalsTask() {
    return signalsSource.getTask();
  }

  /**
   * Call at most once: each path completes signalsSource with setResult or setException, which
   * throw if the source is already complete.
   */
  public void collectSignals(Integer timeoutMills) {
    if (signalCollector == null || timeoutMills == null) {
      signalsSource.setResult(null);
      return;
    }

    Task signalsTask =
        signalCollector.collectSignals(context, executor);
    Task signalsTaskWithTimeout =
        Tasks.withTimeout(signalsTask, timeoutMills.intValue(), TimeUnit.MILLISECONDS);
    signalsTaskWithTimeout.addOnSuccessListener(
        result -> {
          signalsSource.setResult(result);
        });
    signalsTaskWithTimeout.addOnFailureListener(
        e -> {
          instrumentation.logException(
              InstrumentationData.Component.PLATFORM_SIGNAL_COLLECTOR,
              InstrumentationData.Method.PLATFORM_COLLECT_SIGNALS,
              e);
          signalsSource.setException(e);
        });
  }
}
