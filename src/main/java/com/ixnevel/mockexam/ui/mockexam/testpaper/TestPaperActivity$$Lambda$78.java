/*
 * Runnable that holds a TestPaperActivity, a view and two ints, and when run passes all four
 * unchanged, in that order, to TestPaperActivity._lambda$null$39.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final /* synthetic */ class TestPaperActivity$$Lambda$78 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final int arg$3;
    private final int arg$4;

    private TestPaperActivity$$Lambda$78(TestPaperActivity testPaperActivity, View view, int i, int i2) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = i;
        this.arg$4 = i2;
    }

    /**
     * The constructor is private, so this is the only way to build one; each call returns a new
     * instance.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, int i, int i2) {
        return new TestPaperActivity$$Lambda$78(testPaperActivity, view, i, i2);
    }

    @Override
    public void run() {
        TestPaperActivity._lambda$null$39(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
