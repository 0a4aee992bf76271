package com.example.ui.d;

import android.content.Context;

/**
 * Density: dp to px.
 */
public class DensityUtils {

    /** dp to px, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
