package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsInitializeCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

final class SignalsInitCallback implements SecureSignalsInitializeCallback {
  final com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2 owner;

  @Override
  public final void onFailure(Exception e) {
    TaskCompletionSource initSource = com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2.getInitSource(this.owner);
    // trySet ignores repeat callbacks from the adapter instead of throwing.
    initSource.trySetException(e);
  }

  @Override
  public final void onSuccess() {
    TaskCompletionSource initSource = com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2.getInitSource(this.owner);
    // Initialization carries no value; success is signalled with null.
    initSource.trySetResult(null);
  }

  SignalsInitCallback(com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2 owner) {
    this.owner = owner;
  }
}
