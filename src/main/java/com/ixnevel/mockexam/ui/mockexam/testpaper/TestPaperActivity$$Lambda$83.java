/*
 * Runnable that holds a TestPaperActivity and a string, and when run passes both, in that order,
 * to TestPaperActivity._lambda$null$22.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final /* synthetic */ class TestPaperActivity$$Lambda$83 implements Runnable {
    private final TestPaperActivity arg$1;
    private final String arg$2;

    private TestPaperActivity$$Lambda$83(TestPaperActivity testPaperActivity, String str) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = str;
    }

    /**
     * The constructor is private; each call returns a new instance bound to the given activity and
     * string.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, String str) {
        return new TestPaperActivity$$Lambda$83(testPaperActivity, str);
    }

    @Override
    public void run() {
        TestPaperActivity._lambda$null$22(this.arg$1, this.arg$2);
    }
}
