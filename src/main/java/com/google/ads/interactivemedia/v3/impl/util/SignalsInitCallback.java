/*
 * Completes the wrapper's shared initialization source with a null result on success or the
 * adapter's exception on failure; the trySet calls turn repeated reports from the adapter into
 * no-ops.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.signals.SecureSignalsInitializeCallback;

final class SignalsInitCallback implements SecureSignalsInitializeCallback {
  final SecureSignalsAdapterWrapper owner;

  @Override
  public final void onFailure(Exception e) {
    SecureSignalsAdapterWrapper.getInitSource(this.owner).trySetException(e);
  }

  @Override
  public final void onSuccess() {
    SecureSignalsAdapterWrapper.getInitSource(this.owner).trySetResult(null);
  }

  SignalsInitCallback(SecureSignalsAdapterWrapper owner) {
    this.owner = owner;
  }
}
