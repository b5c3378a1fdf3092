package tv.belsario.utils;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "tv.belsario.utils";
  public static final String LIBRARY_PACKAGE_NAME = "tv.belsario.utils";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "6.3.8";
  // Fields from product flavor: normal
  public static final boolean BELSARIO_WTF_ENABLED = false;
}
