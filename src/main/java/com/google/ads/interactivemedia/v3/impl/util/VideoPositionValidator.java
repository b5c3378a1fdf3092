package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.BaseDisplayContainer;
import com.google.ads.interactivemedia.v3.impl.data.ResizeAndPositionVideoMsgData;

/**
 * Checks if the updated video position and size fits current frame.
 */
public final class VideoPositionValidator {

  /**
   * Checks if the updated video position and size is not out of bounds.
   */
  public static boolean isWithinBounds(
      BaseDisplayContainer container, ResizeAndPositionVideoMsgData msgData) {
    int windowWidth = container.getAdContainer().getWidth();
    int windowHeight = container.getAdContainer().getHeight();

    // Negative origin or size is rejected; the far edge may equal the container size. Example: x
    // 100, width 200 in a 300-wide container passes.
    return msgData.x() >= 0
        && msgData.width() >= 0
        && msgData.x() + msgData.width() <= windowWidth
        && msgData.y() >= 0
        && msgData.height() >= 0
        && msgData.y() + msgData.height() <= windowHeight;
  }
}
