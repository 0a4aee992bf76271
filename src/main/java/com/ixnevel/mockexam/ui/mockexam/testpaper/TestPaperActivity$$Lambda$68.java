/*
 * Stateless Runnable whose run calls DialogUtils.closeLoadingDialog directly, with no activity
 * reference.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.corelib.utils.DialogUtils;

final class TestPaperActivity$$Lambda$68 implements Runnable {
    /**
     * Shared single instance; lambdaFactory$ returns this same object every time.
     */
    private static final TestPaperActivity$$Lambda$68 instance = new TestPaperActivity$$Lambda$68();

    private TestPaperActivity$$Lambda$68() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    public void run() {
        DialogUtils.closeLoadingDialog();
    }
}
