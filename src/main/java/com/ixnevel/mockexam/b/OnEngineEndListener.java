package com.ixnevel.mockexam.b;

/**
 * 评测结束，code 为 0 时成功
 */
public interface OnEngineEndListener {
    void onEnd(int code, String msg);
}
