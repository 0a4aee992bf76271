/*
 * Process-wide static settings for the UI. In the shown code only the directory fields are
 * assigned, by `BaseApplication.onCreate`. The rest keep their initial values unless other code
 * assigns them.
 */
package com.galnerex.caidou.core;

import com.galnerex.caidou.BuildConfig;

/**
 * 应用配置：接口地址来自基础信息，目录由 BaseApplication 设定，其余为界面用的默认值
 */
public class AppConfigure {

    public static String APP_INFO_URL;

    public static String NATIVE_URL;

    public static String NATIVE_URL2;

    public static String H5_URL;

    public static String splashUrl;

    public static String logo_login_url;

    public static String logo_about_url;

    public static String top_Color;

    public static String bt_default_Color;

    public static String bt_press_Color;

    public static String guest_text;

    /**
     * Taken from the build configuration when the class loads.
     */
    public static String sAppName = BuildConfig.APP_NAME;

    public static String aboutus_text = "关于我们";

    public static String service_text = "《用户服务协议》";

    /** 按钮高度，dp */
    public static int button_height = 44;

    /**
     * Set to the app's internal files directory at startup. It is null before
     * `BaseApplication.onCreate` runs.
     */
    public static String ROOT_PATH;

    /**
     * Set to the app's cache directory at startup.
     */
    public static String TEMP_PATH;

    /** 设置页"清除缓存"清理的目录 */
    public static String[] cacheDirs = new String[0];
}
