/*
 * Reads the login token and saves the app package name in the application's SPUtils store, through
 * one shared instance.
 */
package com.galnerex.user.store;

import com.galnerex.caidou.core.base.BaseApplication;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 账号信息：令牌是登录时 Student 保存的 "token"
 */
public class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.getInstance());
    }

    public String getToken() {
        // Same "token" key that AppConfig.getAccessToken reads and SessionManager blanks.
        return sp().getString("token");
    }

    public void setAppPackage(String appPackage) {
        sp().putString("app_package", appPackage);
    }
}
