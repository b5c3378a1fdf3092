/*
 * Wraps a SecureSignalsAdapter with its identifier and a Context, and turns the adapter's
 * callback-based initialize and collectSignals calls into Tasks. Initialization completes one
 * shared source through SignalsInitCallback. Each collectSignals call instead creates a fresh
 * source, which a SignalsCollectCallback completes.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsAdapter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

final class SecureSignalsAdapterWrapper {
  private final SecureSignalsAdapter adapter;
  private final String identifier;
  /**
   * One source per wrapper: calling initialize again reruns the adapter's initialize but returns
   * the same task, and any completion after the first is ignored through trySet.
   */
  private final TaskCompletionSource initSource;
  private final Context context;

  SecureSignalsAdapterWrapper(SecureSignalsAdapter adapter, String identifier, Context context) {
    this.initSource = new TaskCompletionSource();
    this.adapter = adapter;
    this.identifier = identifier;
    this.context = context;
  }

  final Task collectSignals() {
    TaskCompletionSource source = new TaskCompletionSource();
    SignalsCollectCallback callback = new SignalsCollectCallback(this, source);
    this.adapter.collectSignals(context, callback);
    return source.getTask();
  }

  final Task initialize() {
    SignalsInitCallback callback = new SignalsInitCallback(this);
    this.adapter.initialize(context, callback);
    return this.initSource.getTask();
  }

  final String getAdapterVersion() {
    return this.adapter.getVersion().toString();
  }

  static SecureSignalsAdapter getAdapter(SecureSignalsAdapterWrapper helper) {
    return helper.adapter;
  }

  static TaskCompletionSource getInitSource(SecureSignalsAdapterWrapper helper) {
    return helper.initSource;
  }

  final String getIdentifier() {
    return this.identifier;
  }
}
