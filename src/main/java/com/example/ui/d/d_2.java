package com.example.ui.d;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Skin: paints a view as a rounded button in the theme's primary colour.
 */
public class d_2 {
    private static final d_2 sInstance = new d_2();

    public static d_2 a() {
        return sInstance;
    }

    public void a(Context context, View view) {
        a(context, view, DensityUtils.dp2px(context, 4));
    }

    /** radius: corner radius in px. */
    public void a(Context context, View view, int radius) {
        TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, color, true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color.data);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }
}
