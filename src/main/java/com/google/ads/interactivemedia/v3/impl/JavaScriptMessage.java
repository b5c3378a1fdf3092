package com.google.ads.interactivemedia.v3.impl;

/** A message for the javascript side of the SDK: channel, type, session id and data. */
public final class JavaScriptMessage {

  /** Channels that messages travel on. */
  public enum MsgChannel {
    adsLoader
  }

  /** Message types. */
  public enum MsgType {
    nativeInstrumentation
  }

  private final MsgChannel channel;
  private final MsgType type;
  /**
   * Session id of the message, passed through as given.
   */
  private final String sid;
  private final Object data;

  /**
   * All four parts are stored as given; data stays untyped, e.g. a JavaScriptMsgData.
   */
  public JavaScriptMessage(MsgChannel channel, MsgType type, String sid, Object data) {
    this.channel = channel;
    this.type = type;
    this.sid = sid;
    this.data = data;
  }

  public MsgChannel getChannel() {
    return channel;
  }

  public MsgType getType() {
    return type;
  }

  public String getSid() {
    return sid;
  }

  public Object getData() {
    return data;
  }
}
