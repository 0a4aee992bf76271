package com.galnerex.core;

import android.app.Activity;

import com.galnerex.core.callback.NavCallback;
import com.ixnevel.corelib.ui.VipInfoActivity;

/**
 * 模块间跳转。ARouter 的路由表在打包时从 dex 中扫出，这里直接打开目标页
 */
public class AppRouter {

    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    /**
     * 非会员点了会员内容：打开会员页
     */
    public void navigate(Activity activity, NavCallback callback) {
        VipInfoActivity.startActivity(activity);
    }
}
