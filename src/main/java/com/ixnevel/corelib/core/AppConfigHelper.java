/*
 * Loads the app's base info at startup. The setters store the app id, info URL and screen size
 * first. makeSureInfoExist then requests the base info with them: on success it saves the info as
 * JSON, applies it and reports 0; on failure it re-applies the last saved JSON if there is one and
 * reports -1. applyBaseInfo copies the addresses into AppConfigure, AppConfigs and AppConfig, and
 * copies the image, colour and text fields into AppConfigure.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.core.network.RetrofitServiceManager;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.config.AppConfig;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏时加载应用的基础信息（各接口地址、图片、颜色、文字），保存后通知页面：0 成功，-1 失败
 */
public class AppConfigHelper {

    public interface OnCompleteBaseInfo {
        void onComplete(int result);
    }

    private static final AppConfigHelper INSTANCE = new AppConfigHelper();

    private String mAppId;

    private String mScreenSize;

    /**
     * The application context captured by makeSureInfoExist; until that runs, hasUserInfo returns
     * false.
     */
    private Context mContext;

    public static AppConfigHelper instance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        mAppId = appId;
        // Also mirrored into AppConfig so that other modules can read it.
        AppConfig.getInstance().setAppId(appId);
    }

    public void setAppInfoUrl(String url) {
        // Written to both the AppConfigure static and AppConfig.
        AppConfigure.APP_INFO_URL = url;
        AppConfig.getInstance().setAppInfoUrl(url);
    }

    public void setScreenSize(String screenSize) {
        mScreenSize = screenSize;
    }

    /**
     * 从 app-info 地址取基础信息；成功时保存并应用，然后回调页面
     *
     * @param activity 需实现 OnCompleteBaseInfo
     * @param showLoading 是否显示加载框（开屏页不显示）
     */
    public void makeSureInfoExist(Activity activity, boolean showLoading) {
        // The application context is kept instead of the activity, so the activity is not held
        // after it closes.
        mContext = activity.getApplicationContext();
        // The activity must implement OnCompleteBaseInfo, or this cast throws ClassCastException
        // before any request is made.
        OnCompleteBaseInfo listener = (OnCompleteBaseInfo) activity;
        if (showLoading) {
            DialogUtils.showLoadingDialog(activity, "");
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", mAppId);
        params.put("mobile_sys", "android");
        params.put("size", mScreenSize);
        params.put("app_version", "1.3.3");
        RetrofitRequestManager<SystemInfoEntity> manager = new RetrofitRequestManager<>(activity);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().getSystemInfo(params));
        manager.setObserverCallback(new ObserverCallback<SystemInfoEntity>() {
            @Override
            public void onSuccess(SystemInfoEntity data) {
                DialogUtils.closeLoadingDialog();
                // Saved before applying, so a later failed load can fall back to this copy.
                SharedPreferencesUtilsManager.writeBaseInfo(new Gson().toJson(data));
                applyBaseInfo(data);
                listener.onComplete(0);
            }

            @Override
            public void onFailure(String code, String msg, boolean retryAble) {
                DialogUtils.closeLoadingDialog();
                // 网络不可用时沿用上次保存的基础信息
                if (hasLoadInfo()) {
                    applyBaseInfo(new Gson().fromJson(SharedPreferencesUtilsManager.readBaseInfo(), SystemInfoEntity.class));
                }
                // Reported as -1 even when the saved copy was applied; hasLoadInfo tells whether
                // such a copy existed.
                listener.onComplete(-1);
            }
        });
        manager.subscribe();
    }

    private void applyBaseInfo(SystemInfoEntity info) {
        AppConfigure.NATIVE_URL = info.url.api;
        AppConfigure.NATIVE_URL2 = info.url.api2;
        AppConfigs.NATIVE_URL = info.url.api;
        AppConfigs.NATIVE_URL2 = info.url.api2;
        // The "/#" suffix makes later routes hash routes: with m = X, H5PathUtils yields
        // X/#/practice/list?access-token=token.
        AppConfigs.H5_URL = info.url.m + "/#";
        AppConfig.getInstance().setNativeUrl(info.url.api);
        // A non-empty api2 address here turns AppConfig.needsBaseInfo to false.
        AppConfig.getInstance().setNativeUrl2(info.url.api2);
        AppConfig.getInstance().setH5Url(AppConfigs.H5_URL);
        // The image, colour and text sections are optional; a null section leaves the earlier
        // values in AppConfigure unchanged.
        if (info.image != null) {
            AppConfigure.splashUrl = info.image.app_start;
            AppConfigure.logo_login_url = info.image.logo_login;
            AppConfigure.logo_about_url = info.image.logo_about;
        }
        if (info.color != null) {
            AppConfigure.top_Color = info.color.top_bg;
            AppConfigure.bt_default_Color = info.color.b;
            AppConfigure.bt_press_Color = info.color.bh;
        }
        if (info.text != null) {
            AppConfigure.guest_text = info.text.company_info;
        }
    }

    /** 已保存过基础信息 */
    public boolean hasLoadInfo() {
        return !TextUtils.isEmpty(SharedPreferencesUtilsManager.readBaseInfo());
    }

    /** 已保存过登录用户 */
    public boolean hasUserInfo() {
        return mContext != null && !TextUtils.isEmpty(SPUtils.getInstance(mContext).getString("user_id"));
    }
}
