/*
 * Reads the screen size and the app version code from a context, and checks phone numbers against
 * a fixed pattern.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 手机信息工具类
 */
public class MobileUtil {

    /**
     * 屏幕尺寸，如 "1080*1920"
     */
    public static String getScreenDpiInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes of the current display metrics, so width and height swap when the screen
        // rotates.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }

    /**
     * 11位、1开头的手机号
     */
    public static boolean isMobile(String mobile) {
        // matches requires the whole string to fit: "12345678901" passes, while a leading "+" or a
        // 10-digit number fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
