/*
 * Called with the clicked view and the type of exception view.
 */
package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * 列表的异常视图（1 出错，2 空数据）上的按钮被点击时通知页面
 */
public interface ExceptionViewCallBack {

    void exceptionViewCallBack(View view, int type);
}
