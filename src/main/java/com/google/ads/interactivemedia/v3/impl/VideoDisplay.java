package com.google.ads.interactivemedia.v3.impl;

import com.google.ads.interactivemedia.v3.api.player.AdProgressProvider;
import com.google.ads.interactivemedia.v3.impl.data.JavaScriptMsgData;
import com.google.ads.interactivemedia.v3.impl.data.ResizeAndPositionVideoMsgData;

/** Video display driven by messages from the javascript communication channel. */
public interface VideoDisplay extends AdProgressProvider {

  /** Initializes the video display. */
  void init();

  /** Shuts down the video display. */
  void destroy();

  /**
   * Resizes and positions the video display using the layout carried by the message data.
   */
  void resize(ResizeAndPositionVideoMsgData data);

  /**
   * Undoes a prior resize and returns the display to its default layout.
   */
  void restoreSize();

  /** Handles a message sent on the video display channel. */
  void onVideoDisplayMsg(
      JavaScriptMessage.MsgChannel channel, JavaScriptMessage.MsgType type, JavaScriptMsgData data);
}
