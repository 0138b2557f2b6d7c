package com.ixroro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.example.eventapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "single";
  public static final int VERSION_CODE = 1014004000;
  public static final String VERSION_NAME = "1.14.4";
  public static final boolean LEAK_CANARY_ENABLED = true;
}
