/*
 * Holds an activity and a string and, when run, passes both to TestPaperActivity._lambda$null$43.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$77 implements Runnable {
    private final TestPaperActivity arg$1;
    /**
     * Stored exactly as given at factory time, including null if the caller passed null.
     */
    private final String arg$2;

    private TestPaperActivity$$Lambda$77(TestPaperActivity testPaperActivity, String str) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = str;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, String str) {
        return new TestPaperActivity$$Lambda$77(testPaperActivity, str);
    }

    public void run() {
        TestPaperActivity._lambda$null$43(this.arg$1, this.arg$2);
    }
}
