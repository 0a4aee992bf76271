/*
 * Static settings handed to modules. Each field is read once, at class initialization, from
 * `SharedPreferencesUtilsManager`, with a `BuildConfig` value as the default.
 */
package com.galnerex.caidou.core;

import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.BuildConfig;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;

/**
 * 宿主交给各模块的配置：app-info 地址来自设置（启动时读出），环境和评测引擎参数来自设置，默认取 BuildConfig
 */
public class CaidouConfig {

    /**
     * Copied once when this class initializes. It reflects the saved setting only if this class is
     * first used after `BaseApplication.onCreate` has updated `AppConstants`.
     */
    public static String releaseBaseUrl = AppConstants.APP_INFO_URL;

    public static String platformType = SharedPreferencesUtilsManager.readEnvURL(BuildConfig.APP_ENV);

    public static String appCode = SharedPreferencesUtilsManager.readEngineKeyURL(BuildConfig.APPID);

    /**
     * Defaults to an empty string when no secret key is saved.
     */
    public static String appKey = SharedPreferencesUtilsManager.readEngineSecretKeyURL("");

    /** 评测引擎的服务地址，空为未设置 */
    public static String socketUrl = "";
}
