package com.galnerex.core.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 跳转回调，页面只覆写关心的结果
 */
public class NavCallback extends com.alibaba.android.arouter.facade.callback.NavCallback {

    @Override
    public void onArrival(Postcard postcard) {
    }
}
