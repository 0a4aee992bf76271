/*
 * A Runnable that calls TestPaperActivity._lambda$oralPlayCore$60 with an activity and a
 * TestPaperEntity captured when lambdaFactory$ built it.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class OralPlayCore60Runnable implements Runnable {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private OralPlayCore60Runnable(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new OralPlayCore60Runnable(testPaperActivity, testPaperEntity);
    }

    @Override
    public void run() {
        // The entity passed here is the same reference given to the factory, so any changes made
        // to it before run executes are visible to the target.
        TestPaperActivity._lambda$oralPlayCore$60(this.arg$1, this.arg$2);
    }
}
