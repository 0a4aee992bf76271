/*
 * Holds the app-info address, which `BaseApplication.onCreate` reassigns at startup.
 */
package com.galnerex.caidou;

/**
 * 应用常量。APP_INFO_URL 在启动时从设置读出（开发者页面可切换），默认 BuildConfig.APP_INFO_URL
 */
public class AppConstants {

    public static String APP_INFO_URL = BuildConfig.APP_INFO_URL;
}
