/*
 * Packages a call to TestPaperActivity._lambda$setTapTitleView$65 as a Runnable that holds an
 * activity, two strings and an int until run is invoked.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$51 implements Runnable {
    private final TestPaperActivity arg$1;
    private final String arg$2;
    /**
     * This primitive is copied when the factory runs, so later changes in the caller never reach
     * run.
     */
    private final int arg$3;
    private final String arg$4;

    private TestPaperActivity$$Lambda$51(TestPaperActivity testPaperActivity, String str, int i, String str2) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = str2;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, String str, int i, String str2) {
        return new TestPaperActivity$$Lambda$51(testPaperActivity, str, i, str2);
    }

    public void run() {
        TestPaperActivity._lambda$setTapTitleView$65(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
