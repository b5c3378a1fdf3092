package com.google.ads.interactivemedia.v3.impl;

/** The web view that runs the javascript side of the SDK. */
public final class JavaScriptWebView {

  /** Sends messages to the javascript side. */
  public interface JavaScriptMsgSender {
    void sendJavaScriptMsg(JavaScriptMessage message);
  }

  /**
   * Private so that no instance is made; the class only groups the sender interface.
   */
  private JavaScriptWebView() {}
}
