package com.google.ads.interactivemedia.v3.impl.util;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage;
import com.google.ads.interactivemedia.v3.impl.JavaScriptWebView;
import com.google.ads.interactivemedia.v3.impl.data.InstrumentationData;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Instruments the client-side sdk for usage.
 *
 * <p>The state is 1 before being enabled (messages are queued), 2 when enabled (messages are
 * sent) and 3 when disabled (messages are dropped).
 */
public class Instrumentation {

  private final JavaScriptWebView.JavaScriptMsgSender msgSender;
  private final Sentinel sentinel;
  /**
   * Holds messages logged before enabling; at most three are kept before instrumentation turns
   * itself off.
   */
  private final Queue pendingMessages = new ConcurrentLinkedQueue<JavaScriptMessage>();
  /**
   * Only states 1, 2 and 3 are used; 0 is treated as invalid in enqueueMessage.
   */
  private int state = 1;

  /**
   * @param msgSender interface for sending javascript messages.
   */
  public Instrumentation(JavaScriptWebView.JavaScriptMsgSender msgSender) {
    this.sentinel = new Sentinel();
    this.msgSender = msgSender;
  }

  /**
   * Enqueues a javascript message.
   *
   * @param data The instrumentation data.
   */
  private final void enqueueMessage(InstrumentationData data) {
    JavaScriptMessage message =
        new JavaScriptMessage(
            JavaScriptMessage.MsgChannel.adsLoader,
            JavaScriptMessage.MsgType.nativeInstrumentation,
            "*",
            data);
    // State 1 queues, state 2 sends at once, state 3 drops the message.
    int ordinal = state - 1;
    if (state == 0) {
      throw null;
    } else if (ordinal != 0) {
      if (ordinal == 1) {
        msgSender.sendJavaScriptMsg(message);
      }
    } else if (pendingMessages.size() > 2) {

      // Too many messages queued before being enabled; disable instrumentation.
      state = 3;
    } else {
      pendingMessages.add(message);
    }
  }

  /**
   * Logs an {@link AdErrorEvent}
   *
   * @param adErrorEvent which captures the error event thrown by the sdk.
   */
  public void logAdErrorEvent(AdErrorEvent adErrorEvent) {
    enqueueMessage(InstrumentationData.create(System.currentTimeMillis(), adErrorEvent));
  }

  /**
   * Logs the api usage of the sdk.
   *
   * @param component The component that logged this api usage.
   * @param method The method invoked.
   */
  public void logApiUsage(InstrumentationData.Component component, InstrumentationData.Method method) {
    enqueueMessage(InstrumentationData.create(System.currentTimeMillis(), component, method));
  }

  /**
   * Logs thrown exceptions.
   *
   * @param component The component that logged this exception.
   * @param method The method invoked.
   * @param throwable The exception that the sdk threw.
   */
  public void logException(
      InstrumentationData.Component component, InstrumentationData.Method method, Exception throwable) {
    enqueueMessage(
        InstrumentationData.create(System.currentTimeMillis(), component, method, throwable));
  }

  /*
   * Attaches a listener on the future to log any async exceptions
   *
   * @param future The future to attach a listener on
   * @param executor The executor for running the listener
   * @param component The sdk's component that handles the specific future
   * @param method The method to be logged if the future fails
   */
  public void monitorFuture(
      ListenableFuture<?> future,
      ListeningExecutorService executor,
      InstrumentationData.Component component,
      InstrumentationData.Method method) {
    // The logger runs on the given executor once the future completes, and logs only if it failed.
    future.addListener(new FutureExceptionLogger(this, future, component, method), executor);
  }

  /**
   * Enables or disables the instrumentation.
   *
   * @param enabled flag to enable or disable this instrumentation.
   */
  public void setEnabled(boolean enabled) {
    if (enabled) {
      // State is set before draining, so messages logged while sending the backlog go straight to
      // the sender.
      state = 2;
      for (JavaScriptMessage message = (JavaScriptMessage) pendingMessages.poll();
          message != null;
          message = (JavaScriptMessage) pendingMessages.poll()) {
        msgSender.sendJavaScriptMsg(message);
      }
    } else {
      // Disabling is permanent until setEnabled(true), and discards everything still queued.
      state = 3;
      pendingMessages.clear();
    }
  }
}
