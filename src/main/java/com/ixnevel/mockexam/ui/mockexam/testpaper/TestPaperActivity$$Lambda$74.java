/*
 * Wraps TestPaperActivity._lambda$null$48 as a Runnable bound to a single activity instance.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$74 implements Runnable {
    /**
     * A strong, final reference, so the activity stays reachable while this Runnable is queued.
     */
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$74(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$74(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$null$48(this.arg$1);
    }
}
