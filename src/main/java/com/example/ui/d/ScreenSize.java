package com.example.ui.d;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenSize {

    /** Screen width in px. */
    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen width in px, as VipInfoActivity reads it. */
    public static int displayWidth(Context context) {
        return width(context);
    }
}
