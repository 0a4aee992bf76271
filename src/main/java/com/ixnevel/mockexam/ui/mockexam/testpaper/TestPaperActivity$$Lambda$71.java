/*
 * Holds an activity and a TestPaperEntity and, when run, calls TestPaperActivity._lambda$null$45
 * with both.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$71 implements Runnable {
    private final TestPaperActivity arg$1;
    /**
     * Only the reference is fixed at capture; changes made to that same object before run are
     * still visible when it executes.
     */
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$71(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$71(testPaperActivity, testPaperEntity);
    }

    public void run() {
        TestPaperActivity._lambda$null$45(this.arg$1, this.arg$2);
    }
}
