/*
 * Runnable that stores an activity, an int and a string, then passes them in that order to
 * TestPaperActivity._lambda$onEnd$80 when run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$66 implements Runnable {
    private final TestPaperActivity arg$1;
    private final int arg$2;
    private final String arg$3;

    private TestPaperActivity$$Lambda$66(TestPaperActivity testPaperActivity, int i, String str) {
        this.arg$1 = testPaperActivity;
        // Copied as a value when the factory runs, so later changes in the caller are not seen.
        this.arg$2 = i;
        this.arg$3 = str;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, int i, String str) {
        return new TestPaperActivity$$Lambda$66(testPaperActivity, i, str);
    }

    public void run() {
        TestPaperActivity._lambda$onEnd$80(this.arg$1, this.arg$2, this.arg$3);
    }
}
