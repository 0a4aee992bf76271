package com.ixnevel.mockexam;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixnevel.mockexam";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "caidou";
    public static final int VERSION_CODE = 219;
    public static final String VERSION_NAME = "2.1.9";
    // Field from product flavor: caidou
    public static final String PRODUCT_FLAVORS = "caidou";
}
