/*
 * Static copies of the base-info addresses, set by AppConfigHelper.applyBaseInfo.
 */
package com.ixnevel.corelib.core;

/**
 * 基础信息里的接口地址
 */
public class AppConfigs {

    public static String H5_URL;

    public static String NATIVE_URL;

    public static String NATIVE_URL2;
}
