package com.ixtavan.maodou.enlightenmentcourse;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtavan.maodou.enlightenmentcourse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultchannel";
  public static final int VERSION_CODE = 10404;
  public static final String VERSION_NAME = "1.04.04";
  public static final int APP_ENV = 3;
  public static final String appId = "defaultchannel";
}
