package com.galnerex.core.router;

import com.galnerex.core.callback.NavCallback;

/**
 * 只关心找不到页面的路由回调
 */
public abstract class SimpleNavigationCallback extends NavCallback {
}
