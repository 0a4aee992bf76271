/*
 * Sets a view's height from the screen width.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图尺寸
 */
public class ViewUtils {

    /**
     * 高度按屏宽的 16:9 设置，如屏宽 1080 -> 高 607
     */
    public static void measureHeightToScreenWidth16T9(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer division rounds down: 1080 * 9 = 9720, and 9720 / 16 = 607. The view must
        // already have layout params.
        lp.height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        view.setLayoutParams(lp);
    }
}
