package com.example.ui.d;

import android.content.Context;
import android.view.View;

/**
 * Raises a view as a skinned rounded button with a shadow.
 */
public class ShadowUtils {
    private static final ShadowUtils sInstance = new ShadowUtils();

    public static ShadowUtils getInstance() {
        return sInstance;
    }

    /** radius: corner radius in px. */
    public void setShadow(Context context, View view, int radius) {
        SkinManager.getInstance().setButtonBackground(context, view, radius);
        view.setElevation(DensityUtils.dp2px(context, 4));
    }
}
