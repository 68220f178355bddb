package com.melmelin.android.mobilebanking.wear;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.melmelin.android.mobilebanking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "store";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "3.3.2";
}
