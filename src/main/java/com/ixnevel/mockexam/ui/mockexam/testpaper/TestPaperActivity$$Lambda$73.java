/*
 * Captures one activity so that a later run can pass it to TestPaperActivity._lambda$null$47.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$73 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$73(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * Creates a new instance on each call, each tied to the activity given.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$73(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$null$47(this.arg$1);
    }
}
