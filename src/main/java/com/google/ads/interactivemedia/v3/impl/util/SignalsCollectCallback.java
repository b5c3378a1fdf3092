package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsCollectSignalsCallback;
import com.google.ads.interactivemedia.v3.impl.data.SecureSignalsData;
import com.google.android.gms.tasks.TaskCompletionSource;

final class SignalsCollectCallback implements SecureSignalsCollectSignalsCallback {
  final com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2 owner;
  final TaskCompletionSource source;

  @Override
  public final void onFailure(Exception e) {
    TaskCompletionSource source = this.source;
    source.trySetException(e);
  }

  @Override
  public final void onSuccess(String signals) {
    // Wraps the raw signal string with the adapter version, SDK version and helper identifier.
    SecureSignalsData data = SecureSignalsData.createBy3rdPartyData(com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2.getAdapter(this.owner).getVersion(), com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2.getAdapter(this.owner).getSDKVersion(), owner.getIdentifier(), signals);
    TaskCompletionSource source = this.source;
    // trySet tolerates the adapter calling back more than once.
    source.trySetResult(data);
  }

  SignalsCollectCallback(com.google.ads.interactivemedia.v3.impl.util.SecureSignalsHelper2 owner, TaskCompletionSource source) {
    this.owner = owner;
    this.source = source;
  }
}
