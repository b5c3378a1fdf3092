/*
 * Performs the remote token call: once the service is connected, the call sends the request bundle
 * and completes the result source with whatever the service returns.
 */
package com.google.ads.interactivemedia.v3.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/** The token request: the service answers the request bundle with the token. */
public final class AdsIdentityTokenCall implements RemoteCall<GoogleApi.Service, TaskCompletionSource<Object>> {
  private final AdsIdentityTokenClient client;
  private final Bundle request;

  public AdsIdentityTokenCall(AdsIdentityTokenClient client, Bundle request) {
    this.client = client;
    this.request = request;
  }

  @Override
  public void accept(GoogleApi.Service service, TaskCompletionSource<Object> result) throws Exception {
    // If service.call throws, the exception leaves accept and the result is not set here.
    result.setResult(service.call(request));
  }
}
