/*
 * Paints a view's background as a rounded rectangle filled with the theme's colorPrimary. The
 * shared instance holds no state.
 */
package com.example.ui.d;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Skin: paints a view as a rounded button in the theme's primary colour.
 */
public class SkinManager {
    private static final SkinManager sInstance = new SkinManager();

    public static SkinManager getInstance() {
        return sInstance;
    }

    /**
     * Uses a 4 dp radius, e.g. 8 px at density 2 (4 × 2 + 0.5, truncated).
     */
    public void setButtonBackground(Context context, View view) {
        setButtonBackground(context, view, DensityUtils.dp2px(context, 4));
    }

    /** radius: corner radius in px. */
    public void setButtonBackground(Context context, View view, int radius) {
        TypedValue color = new TypedValue();
        // With resolveRefs true, a colour given by reference is resolved, so data holds the colour
        // value itself.
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, color, true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color.data);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }
}
