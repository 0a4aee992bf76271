/*
 * Runnable that captures an activity, a View and a TestPaperEntity and forwards them on run to
 * TestPaperActivity._lambda$null$42.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$76 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final TestPaperEntity arg$3;

    private TestPaperActivity$$Lambda$76(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$76(testPaperActivity, view, testPaperEntity);
    }

    public void run() {
        // Argument order is activity, View, entity, matching lambdaFactory$, so callers must pass
        // the View before the entity.
        TestPaperActivity._lambda$null$42(this.arg$1, this.arg$2, this.arg$3);
    }
}
