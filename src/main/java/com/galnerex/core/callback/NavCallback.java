/*
 * Callback base whose onLost does nothing unless a subclass overrides it.
 */
package com.galnerex.core.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 路由回调：目标页面找不到时 onLost
 */
public abstract class NavCallback {

    public void onLost(Postcard postcard) {
    }
}
