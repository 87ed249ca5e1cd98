package com.calvirio.apps.jadwalshalat;

// Fields from default config.
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calvirio.apps.md";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "muslim_daily";
  public static final int VERSION_CODE = 93400138;
  public static final String VERSION_NAME = "1.3.8";
}
