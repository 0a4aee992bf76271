/*
 * Static helpers for starting pages, checking the top page, logging out and showing dialogs.
 */
package com.galnerex.caidou.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnerex.user.SessionManager;

import java.util.List;

/**
 * 页面跳转与登录状态相关的工具
 */
public class ActivityUtil {

    /**
     * Extras are added only when a bundle is given. The calling page stays open.
     */
    public static void startActivity(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void startActivityWithFinish(Activity activity, Class<?> target, Bundle bundle) {
        startActivity(activity, target, bundle);
        activity.finish();
    }

    /**
     * 该页面是否在最前面
     */
    public static boolean isTopActivity(Context context, String className) {
        // `getRunningTasks` reports only the caller's own tasks from API 21 on. Only the first
        // task's top activity is compared with the class name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * 退出登录：清除会话并回到登录页
     */
    public static void logout(Activity activity) {
        SessionManager.getInstance().handleNoSession();
        activity.finish();
    }

    /**
     * 登录过期提示，确定后重新登录
     */
    public static void showTokenOutDialog(Activity activity) {
        // Not cancelable, so the dialog can only be closed through the confirm button, which logs
        // out.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("登录已过期，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> logout(activity))
                .show();
    }

    /**
     * `endTime` is shown on its own line below the message.
     */
    public static void showVIPInfoDialog(Activity activity, String title, String msg, String endTime) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg + "\n" + endTime)
                .setPositiveButton("确定", null)
                .show();
    }
}
