/*
 * Waits for one future and, if it failed, reports the failure once to instrumentation under the
 * component and method it was built with. A future that completes normally logs nothing.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.impl.data.InstrumentationData;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Runs once a future is done and logs its failure, if it failed, to instrumentation. */
final class FutureExceptionLogger implements Runnable {
  private final Instrumentation instrumentation;
  private final Future<?> future;
  private final InstrumentationData.Component component;
  private final InstrumentationData.Method method;

  FutureExceptionLogger(
      Instrumentation instrumentation,
      Future<?> future,
      InstrumentationData.Component component,
      InstrumentationData.Method method) {
    this.instrumentation = instrumentation;
    this.future = future;
    this.component = component;
    this.method = method;
  }

  @Override
  public void run() {
    try {
      // Blocks until the future is done and returns at once if it already is.
      future.get();
    } catch (ExecutionException e) {
      // The real failure is the cause. If the cause is an Error rather than an Exception, the
      // wrapping ExecutionException is logged instead.
      Throwable cause = e.getCause();
      instrumentation.logException(
          component, method, cause instanceof Exception ? (Exception) cause : e);
    } catch (InterruptedException | RuntimeException e) {
      // RuntimeException also covers the CancellationException thrown for a cancelled future.
      instrumentation.logException(component, method, e);
    }
  }
}
