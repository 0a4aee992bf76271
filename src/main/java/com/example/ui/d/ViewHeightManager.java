package com.example.ui.d;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a button to a height with fully rounded ends: grey while it can't be used, skinned when it can.
 */
public class ViewHeightManager {
    private static final ViewHeightManager sInstance = new ViewHeightManager();

    public static ViewHeightManager getInstance() {
        return sInstance;
    }

    /** Grey. */
    public void setHeight(View view, int height) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFCCCCCC);
        background.setCornerRadius(height / 2f);
        view.setBackground(background);
        resize(view, height);
    }

    /** In the skin colour. */
    public void setHeight(Context context, View view, int height) {
        SkinManager.getInstance().setButtonBackground(context, view, height / 2);
        resize(view, height);
    }

    private void resize(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
