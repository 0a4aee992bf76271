/*
 * Tracks live activities by being registered as lifecycle callbacks. Each activity is added on
 * creation and removed on destruction, and exitAllActivity finishes every one still tracked. The
 * other lifecycle hooks do nothing.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录打开着的页面（应用启动时登记为生命周期回调），可一次全部关闭
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * A linked set holds no duplicates and iterates in creation order, so the oldest page is
     * finished first.
     */
    private final Set<Activity> mActivities = new LinkedHashSet<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /** 关闭全部页面 */
    public void exitAllActivity() {
        // Iterates over a copy so that removals from onActivityDestroyed cannot break the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
