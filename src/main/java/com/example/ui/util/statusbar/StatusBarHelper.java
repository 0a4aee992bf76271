package com.example.ui.util.statusbar;

import android.view.View;
import android.view.Window;

/**
 * Status bar icons.
 */
public class StatusBarHelper {

    /** dark: dark icons on a light status bar. */
    public static void setStatusBarMode(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
