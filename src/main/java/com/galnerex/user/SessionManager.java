/*
 * Ends the stored session: blanks the token and user ids, clears the member flag, then starts the
 * login page on a fresh task.
 */
package com.galnerex.user;

import android.content.Intent;

import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.ui.LoginActivity;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 会话管理：没有可用会话时清掉登录信息并打开登录页
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void handleNoSession() {
        BaseApplication app = BaseApplication.getInstance();
        SPUtils sp = SPUtils.getInstance(app);
        // With an empty token, AppConfig.getAccessToken and AccountStore.getToken now return "".
        sp.putString("token", "");
        sp.putString("id", "");
        sp.putString("user_id", "");
        SharedPreferencesUtilsManager.writeVipState(false);
        Intent intent = new Intent(app, LoginActivity.class);
        // NEW_TASK is needed when starting from the application context; CLEAR_TASK removes the
        // old pages so back cannot reach them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }
}
