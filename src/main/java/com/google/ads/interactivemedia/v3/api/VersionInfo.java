/*
 * Holds three version numbers and prints them joined by dots, for example (1, 2, 3) gives "1.2.3".
 */
package com.google.ads.interactivemedia.v3.api;

/** A version number such as 1.2.3. */
public final class VersionInfo {
  private final int major;
  private final int minor;
  private final int micro;

  public VersionInfo(int major, int minor, int micro) {
    this.major = major;
    this.minor = minor;
    this.micro = micro;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + micro;
  }
}
