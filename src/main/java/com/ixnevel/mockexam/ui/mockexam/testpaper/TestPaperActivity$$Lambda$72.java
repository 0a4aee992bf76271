/*
 * Runnable that keeps one activity and, when run, calls TestPaperActivity._lambda$null$46 with it.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$72 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$72(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$72(testPaperActivity);
    }

    /**
     * Takes no input, so repeated runs make the identical call.
     */
    public void run() {
        TestPaperActivity._lambda$null$46(this.arg$1);
    }
}
