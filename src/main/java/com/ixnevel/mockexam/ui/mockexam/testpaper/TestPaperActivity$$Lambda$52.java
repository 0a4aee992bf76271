/*
 * Holds an activity and a double so that a later run call hands both to
 * TestPaperActivity._lambda$playRecordPlayView$66.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$52 implements Runnable {
    private final TestPaperActivity arg$1;
    /**
     * Fixed when lambdaFactory$ is called; every run reuses this same number.
     */
    private final double arg$2;

    private TestPaperActivity$$Lambda$52(TestPaperActivity testPaperActivity, double d) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = d;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, double d) {
        return new TestPaperActivity$$Lambda$52(testPaperActivity, d);
    }

    public void run() {
        TestPaperActivity._lambda$playRecordPlayView$66(this.arg$1, this.arg$2);
    }
}
