package com.google.ads.interactivemedia.v3.impl.util;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsAdapter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

final class SecureSignalsHelper2 {
  private final SecureSignalsAdapter adapter;
  private final String identifier;
  /**
   * One source per helper, so calling initialize again returns the same task and later callbacks
   * are ignored.
   */
  private final TaskCompletionSource initSource;
  private final Context context;

  SecureSignalsHelper2(SecureSignalsAdapter adapter, String identifier, Context context) {
    TaskCompletionSource initSource = new TaskCompletionSource();
    this.initSource = initSource;
    this.adapter = adapter;
    this.identifier = identifier;
    this.context = context;
  }

  final Task collectSignals() {
    // Each collection gets a fresh source, unlike initialization.
    TaskCompletionSource source = new TaskCompletionSource();
    Context context = this.context;
    SignalsCollectCallback callback = new SignalsCollectCallback(this, source);
    this.adapter.collectSignals(context, callback);
    return source.getTask();
  }

  final Task initialize() {
    Context context = this.context;
    SignalsInitCallback callback = new SignalsInitCallback(this);
    this.adapter.initialize(context, callback);
    return this.initSource.getTask();
  }

  final String getAdapterVersion() {
    return this.adapter.getVersion().toString();
  }

  /**
   * Static accessors let the callback classes reach private fields.
   */
  static com.google.ads.interactivemedia.v3.api.signals.SecureSignalsAdapter getAdapter(com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2 helper) {
    return helper.adapter;
  }

  static TaskCompletionSource getInitSource(com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2 helper) {
    return helper.initSource;
  }

  final String getIdentifier() {
    return this.identifier;
  }
}
