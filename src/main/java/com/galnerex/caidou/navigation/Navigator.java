/*
 * Opens a target page and finishes the current one.
 */
package com.galnerex.caidou.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转：打开目标页并关闭当前页
 */
public class Navigator {

    public static void startActivity(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // Finishing after starting removes the current page from the back stack, so Back does not
        // return to it.
        activity.finish();
    }
}
