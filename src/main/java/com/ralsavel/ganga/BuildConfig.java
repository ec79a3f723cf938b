package com.ralsavel.ganga;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsavel.ganga";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 911;
  public static final String VERSION_NAME = "9.11";
}
