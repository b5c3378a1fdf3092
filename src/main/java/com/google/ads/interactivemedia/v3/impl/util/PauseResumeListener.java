package com.google.ads.interactivemedia.v3.impl.util;

/**
 * Interface for classes that need to pause and resume.
 */
public interface PauseResumeListener {
  /**
   * Called when any activity in the application pauses.
   */
  void onPause();
  void onResume();
}
