/*
 * Sets the activity window's status bar to the given ARGB color, which needs API 21 or later.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;

/**
 * 状态栏颜色
 */
public class StateColorUtils {

    public static void setWindowStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
