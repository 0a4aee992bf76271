package com.galnerex.caidou;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galnerex.caidou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "caidou";
  public static final int VERSION_CODE = 133;
  public static final String VERSION_NAME = "1.3.3";
  public static final String APP_ENV = "2";
  public static final String APPID = "YOUR_APP_ID";
  public static final String APP_INFO_URL = "http://release.app.example/";
  public static final boolean APP_DEBUG = Boolean.parseBoolean("false");
  public static final String APP_PACKAGE = "com.galnerex.caidou";
  public static final String APP_NAME = "菜豆英语";
}
