package com.google.ads.interactivemedia.v3.impl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.ads.interactivemedia.v3.impl.data.ImageSize;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Image loader utility that will perform HTTP fetch and create an Android
 * {@link Bitmap} from an image URL provided, completing the returned task on
 * success or error.
 */
public class ImageLoader {

  private final float scale;
  private final ListeningExecutorService executor;

  /**
   * The executor service is wrapped so the download runs on it and its result can take the
   * completion callback.
   */
  public ImageLoader(ExecutorService executorService, float deviceDensityScale) {
    scale = deviceDensityScale;
    executor = MoreExecutors.listeningDecorator(executorService);
  }

  // Downloads the image bitmap from the given URL.
  public Bitmap downloadBitmap(String urlString) throws IOException {
    // A malformed URL throws here, inside the background task, so the error reaches the callback
    // rather than the caller of load.
    URL url = new URL(urlString);
    try (InputStream inputStream = url.openConnection().getInputStream()) {
      return BitmapFactory.decodeStream(inputStream);
    }
  }

  /**
   * Loads the image and scales it according to the scaling value provided. The
   * returned task completes when done or when an error occurs.
   *
   * @param imageUrl Fully qualified URL of the image to load.
   * @param imageSize Holds the expected image density independent
   *        size. The image is only scaled when its size matches this one.
   */
  public Task<Bitmap> load(String imageUrl, final ImageSize imageSize) {
    TaskCompletionSource<Bitmap> taskCompletionSource = new TaskCompletionSource<>();
    Futures.addCallback(
        executor.submit(
            () -> {
              // Download image from the given URL.
              Bitmap bitmap = downloadBitmap(imageUrl);

              // BitmapFactory returns null for data it cannot decode; that null is passed on as
              // the result.
              if (bitmap == null) {
                return null;
              }

              // Scaling applies only when the bitmap matches the expected density-independent size
              // exactly; any other size is returned as downloaded.
              if (imageSize.width == bitmap.getWidth() && imageSize.height == bitmap.getHeight()) {
                double scaleFactor = scale;
                // Only bother scaling images where the scale factor differs noticeably from 1.
                if (!(Math.abs(1.0 - scaleFactor) <= 0.1) && scaleFactor != 1.0) {
                  // Casting to int truncates, so 1.5 times 101 pixels gives 151.
                  int scaledWidth = (int) (scale * bitmap.getWidth());
                  int scaledHeight = (int) (scale * bitmap.getHeight());
                  bitmap =
                      Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                }
              }
              return bitmap;
            }),
        new ImageLoadCallbackImpl(this, taskCompletionSource, imageUrl),
        executor);
    return taskCompletionSource.getTask();
  }
}
