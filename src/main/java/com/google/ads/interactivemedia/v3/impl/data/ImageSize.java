/*
 * Holds a width and height that never change; the constructor accepts any values, including zero
 * or negatives.
 */
package com.google.ads.interactivemedia.v3.impl.data;

/** A density independent image size. */
public final class ImageSize {
  public final int width;
  public final int height;

  public ImageSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
