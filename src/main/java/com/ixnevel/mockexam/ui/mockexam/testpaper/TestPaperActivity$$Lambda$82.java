/*
 * Runnable that holds only a TestPaperActivity and calls TestPaperActivity._lambda$null$21 with it
 * when run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final /* synthetic */ class TestPaperActivity$$Lambda$82 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$82(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * The constructor is private; each call returns a new instance bound to the given activity.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$82(testPaperActivity);
    }

    @Override
    public void run() {
        TestPaperActivity._lambda$null$21(this.arg$1);
    }
}
