/*
 * Completes one collectSignals Task for a SecureSignalsAdapterWrapper. On success it packs the
 * signal string with the adapter's version, its SDK version and the wrapper's identifier into
 * SecureSignalsData; on failure it passes the exception through.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsCollectSignalsCallback;
import com.google.ads.interactivemedia.v3.impl.data.SecureSignalsData;
import com.google.android.gms.tasks.TaskCompletionSource;

final class SignalsCollectCallback implements SecureSignalsCollectSignalsCallback {
  final SecureSignalsAdapterWrapper owner;
  final TaskCompletionSource source;

  @Override
  public final void onFailure(Exception e) {
    // trySet calls ignore any report after the first completion, so an adapter that reports twice
    // does not throw.
    source.trySetException(e);
  }

  @Override
  public final void onSuccess(String signals) {
    SecureSignalsData data = SecureSignalsData.createBy3rdPartyData(SecureSignalsAdapterWrapper.getAdapter(this.owner).getVersion(), SecureSignalsAdapterWrapper.getAdapter(this.owner).getSDKVersion(), owner.getIdentifier(), signals);
    source.trySetResult(data);
  }

  SignalsCollectCallback(SecureSignalsAdapterWrapper owner, TaskCompletionSource source) {
    this.owner = owner;
    this.source = source;
  }
}
