/*
 * Shows short or long toasts, always through the application context so no activity is held.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.widget.Toast;

import com.galnerex.caidou.core.base.BaseApplication;

/**
 * Toast工具类
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        // Uses BaseApplication's instance, so callers need no context once the application exists.
        showShort(BaseApplication.getInstance(), msg);
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
