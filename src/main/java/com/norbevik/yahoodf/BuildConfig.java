package com.norbevik.yahoodf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norbevik.yahoodf";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1882;
  public static final String VERSION_NAME = "3.5.92";
}
