package com.valvira.measure;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "general";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "4.6.0";
  public static final String APP_NAME = "Example App";
}
