/*
 * Opens pages for the modules through one shared instance. The class-management page opens by
 * ARouter path. The setting, feedback and pay pages start by an explicit intent naming the class,
 * and if no such activity exists, the caller's NavCallback, when given, gets onLost. openPay,
 * openPayment and navigate all open the same pay page.
 */
package com.galnerex.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.core.callback.NavCallback;

/**
 * 模块间打开页面。有 ARouter 路由的页面按路由打开；设置、反馈、会员页没有声明路由，按类名打开，
 * 没有这个页面时交给回调的 onLost
 */
public class AppRouter {

    private static final String SETTING = "com.galnerex.caidou.ui.me.setting.SettingActivity";
    private static final String PAY = "com.galnerex.caidou.ui.me.setting.VipCenterActivity";
    private static final String FEEDBACK = "com.galnerex.caidou.ui.me.setting.FeedBackActivity";

    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public void openSetting() {
        open(BaseApplication.getInstance(), SETTING, null);
    }

    public void openClassManage() {
        // ARouter handles this one; no callback is passed, so a missing route is not reported back
        // here.
        ARouter.getInstance().build("/my/activity_my_class").navigation();
    }

    public void openFeedback() {
        open(BaseApplication.getInstance(), FEEDBACK, null);
    }

    /** 会员/支付页 */
    public void openPay(Activity activity, NavCallback callback) {
        open(activity, PAY, callback);
    }

    public void openPayment(Activity activity, NavCallback callback) {
        open(activity, PAY, callback);
    }

    public void navigate(Activity activity, NavCallback callback) {
        open(activity, PAY, callback);
    }

    private void open(Context context, String className, NavCallback callback) {
        Intent intent = new Intent().setClassName(context, className);
        // A non-Activity context, such as the application used by openSetting and openFeedback,
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The postcard carries the class name as its path; with a null callback the failure is
            // dropped.
            if (callback != null) {
                callback.onLost(new Postcard(className, null));
            }
        }
    }
}
