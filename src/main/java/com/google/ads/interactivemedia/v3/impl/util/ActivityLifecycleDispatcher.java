/*
 * Fans out the Application's activity pause and resume callbacks to every registered
 * PauseResumeListener and ignores the other lifecycle events. The constructor registers the
 * dispatcher with the Application right away, so callbacks can arrive before any listener is
 * added. unregister detaches the dispatcher and drops all listeners.
 */
package com.google.ads.interactivemedia.v3.impl.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This dispatches activity pause and resume events to {@link PauseResumeListener}s.
 */
public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

  /**
   * Duplicates are allowed, so a listener added twice is notified twice per event.
   */
  private final List<PauseResumeListener> listeners;

  private final Application application;

  public ActivityLifecycleDispatcher(Application application) {
    this.listeners = new ArrayList<PauseResumeListener>();
    this.application = application;
    application.registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    for (PauseResumeListener listener : listeners) {
      listener.onPause();
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    for (PauseResumeListener listener : listeners) {
      listener.onResume();
    }
  }

  public void addListener(PauseResumeListener listener) {
    listeners.add(listener);
  }

  public void unregister() {
    // Detaching first means no later lifecycle callback reaches this dispatcher after the list is
    // emptied.
    application.unregisterActivityLifecycleCallbacks(this);
    listeners.clear();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
