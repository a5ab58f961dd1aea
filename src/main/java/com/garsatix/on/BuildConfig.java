package com.garsatix.on;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsatix.on";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 205;
  public static final String VERSION_NAME = "2.4.20";
  // Fields from default config.
  public static final boolean IS_DEBUG = false;
}
