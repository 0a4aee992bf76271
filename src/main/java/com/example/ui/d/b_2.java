package com.example.ui.d;

import android.content.Context;

/**
 * Screen size.
 */
public class b_2 {

    /** Screen width in px. */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen width in px, as VipInfoActivity reads it. */
    public static int b(Context context) {
        return a(context);
    }
}
