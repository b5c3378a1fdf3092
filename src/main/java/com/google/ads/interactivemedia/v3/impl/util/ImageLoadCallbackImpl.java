/*
 * Bridges an image-loading callback into a Task by completing the given TaskCompletionSource, and
 * wraps any failure with the requested url.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.internal.ImageLoadCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ImageLoadCallbackImpl implements ImageLoadCallback {
  final TaskCompletionSource completionSource;
  final String url;

  @Override
  public final void onFailure(Throwable e) {
    completionSource.setException(new Exception("Failed to load image from: " + this.url, e));
  }

  @Override
  public final void onSuccess(Object result) {
    // trySetResult leaves an already completed task unchanged, so a late or repeated success is
    // ignored.
    this.completionSource.trySetResult(result);
  }

  ImageLoadCallbackImpl(ImageLoader loader, TaskCompletionSource source, String url) {
    this.completionSource = source;
    this.url = url;
  }
}
