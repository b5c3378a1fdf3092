/*
 * Builds records of one of two kinds. The first kind carries an ad error event. The second carries
 * a component, a method and, optionally, an exception. The private constructor is reached only
 * through the three create methods, and each fills the fields that do not belong to its kind with
 * null.
 */
package com.google.ads.interactivemedia.v3.impl.data;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

/** One instrumentation record: when, which component and method, and what went wrong. */
public final class InstrumentationData {

  /** Components that log instrumentation. */
  public enum Component {
    ADS_IDENTITY_TOKEN_LOADER,
    PLATFORM_SIGNAL_COLLECTOR
  }

  /** Methods that log instrumentation. */
  public enum Method {
    GET_ADSIDENTITY_TOKEN,
    PLATFORM_COLLECT_SIGNALS
  }

  public final long timestamp;
  public final Component component;
  public final Method method;
  public final Exception exception;
  public final AdErrorEvent adErrorEvent;

  private InstrumentationData(
      long timestamp, Component component, Method method, Exception exception, AdErrorEvent adErrorEvent) {
    this.timestamp = timestamp;
    this.component = component;
    this.method = method;
    this.exception = exception;
    this.adErrorEvent = adErrorEvent;
  }

  /**
   * Component, method and exception stay null, so readers must null-check before using them.
   */
  public static InstrumentationData create(long timestamp, AdErrorEvent adErrorEvent) {
    return new InstrumentationData(timestamp, null, null, null, adErrorEvent);
  }

  /**
   * Records that the method was reached with no failure; exception and event stay null.
   */
  public static InstrumentationData create(long timestamp, Component component, Method method) {
    return new InstrumentationData(timestamp, component, method, null, null);
  }

  public static InstrumentationData create(
      long timestamp, Component component, Method method, Exception exception) {
    return new InstrumentationData(timestamp, component, method, exception, null);
  }
}
