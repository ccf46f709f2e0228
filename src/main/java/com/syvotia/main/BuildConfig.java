package com.syvotia.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  // Fields from default config.
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.syvotia.main";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 209;
  public static final String VERSION_NAME = "2.0.9";
  // Field from build type: debug
  public static final String LIBRARY_PACKAGE_NAME = "com.syvotia.main";
}
