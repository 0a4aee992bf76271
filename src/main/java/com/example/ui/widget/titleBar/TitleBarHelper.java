package com.example.ui.widget.titleBar;

import android.app.Activity;

/**
 * Sets up an activity's title bar (see TitleBar.setup).
 */
public class TitleBarHelper {

    /** Title with a back control. */
    public static void setup(Activity activity, String title) {
        TitleBar.setup(activity, title);
    }

    /** Title and subtitle with a back control. */
    public static void setup(Activity activity, String title, String subTitle) {
        TitleBar.setup(activity, title).setSubTitle(subTitle);
    }

    /** Title without a back control. */
    public static void setupWithoutBack(Activity activity, String title) {
        TitleBar.setup(activity, title).setLeftClickListener(null);
    }
}
