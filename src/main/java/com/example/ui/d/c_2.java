package com.example.ui.d;

import android.content.Context;

/**
 * Density: dp to px.
 */
public class c_2 {

    /** dp to px, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
