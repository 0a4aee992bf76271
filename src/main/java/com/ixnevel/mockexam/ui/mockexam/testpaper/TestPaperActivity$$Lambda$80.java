/*
 * Runnable that holds a TestPaperActivity, a view and a TestPaperEntity, and when run passes them
 * in that order to TestPaperActivity._lambda$null$25.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final /* synthetic */ class TestPaperActivity$$Lambda$80 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final TestPaperEntity arg$3;

    private TestPaperActivity$$Lambda$80(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    /**
     * The constructor is private, so instances come only from here; each call makes a new one
     * holding the given references.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$80(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void run() {
        TestPaperActivity._lambda$null$25(this.arg$1, this.arg$2, this.arg$3);
    }
}
