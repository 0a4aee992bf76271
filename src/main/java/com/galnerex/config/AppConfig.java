/*
 * Holds app-wide settings in one eagerly created instance. Base-info addresses, app id and engine
 * parameters are pushed in through setters, with AppConfigHelper filling the URLs. The token and
 * member flag are read from shared storage on every call. needsBaseInfo and its two aliases report
 * true until the second API address is set, which tells callers to load base info first.
 */
package com.galnerex.config;

import android.text.TextUtils;

import com.galnerex.caidou.core.base.BaseApplication;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 各模块共用的应用配置：接口地址（来自基础信息）、应用 id、评测引擎参数；
 * 登录令牌和会员状态读的是登录时写下的同一份存储
 */
public class AppConfig {

    /** 由宿主设置的回调 */
    public interface Callback {
        void call();
    }

    /** 宿主提供的支付页面 */
    public interface PayPageProvider {
        void openPayPage();
    }

    /** 宿主提供的路由引擎 */
    public interface Engine {
        void onNavigationLost();
    }

    private static final AppConfig INSTANCE = new AppConfig();

    private String appInfoUrl;
    private String nativeUrl;
    /**
     * This is the field whose emptiness needsBaseInfo checks; it is set from the base info's api2
     * address.
     */
    private String nativeUrl2;
    private String h5Url;
    private String appId;
    private String env;
    private String engineAppKey;
    private String engineAppSecret;
    private String engineServerUrl;
    private Callback callback;
    private PayPageProvider payPageProvider;
    private Engine engine;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getAppInfoUrl() {
        return appInfoUrl;
    }

    public void setAppInfoUrl(String appInfoUrl) {
        this.appInfoUrl = appInfoUrl;
    }


    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getNativeUrl2() {
        return nativeUrl2;
    }

    public void setNativeUrl2(String nativeUrl2) {
        this.nativeUrl2 = nativeUrl2;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setEnv(String env) {
        this.env = env;
    }


    public void setEngineAppKey(String engineAppKey) {
        this.engineAppKey = engineAppKey;
    }


    public void setEngineAppSecret(String engineAppSecret) {
        this.engineAppSecret = engineAppSecret;
    }


    public void setEngineServerUrl(String engineServerUrl) {
        this.engineServerUrl = engineServerUrl;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public PayPageProvider getPayPageProvider() {
        return payPageProvider;
    }

    /**
     * Returns the same provider as getPayPageProvider.
     */
    public PayPageProvider getPayHandler() {
        return payPageProvider;
    }

    public Engine getEngine() {
        return engine;
    }

    /** 登录时保存的令牌 */
    public String getAccessToken() {
        // Reads key "token" from the application's SPUtils store on each call, so a token blanked
        // by SessionManager shows up here at once as an empty string.
        return SPUtils.getInstance(BaseApplication.getInstance()).getString("token");
    }

    public boolean isVip() {
        return SharedPreferencesUtilsManager.readVipState();
    }

    /** 还没有接口地址时需要先加载基础信息 */
    public boolean needsBaseInfo() {
        // TextUtils.isEmpty is true for both null and "", so this stays true until setNativeUrl2
        // receives a non-empty address.
        return TextUtils.isEmpty(nativeUrl2);
    }

    /**
     * Gives the same answer as needsBaseInfo, as does isInitModule below.
     */
    public boolean shouldLoadSystemInfo() {
        return needsBaseInfo();
    }

    public boolean isInitModule() {
        return needsBaseInfo();
    }
}
