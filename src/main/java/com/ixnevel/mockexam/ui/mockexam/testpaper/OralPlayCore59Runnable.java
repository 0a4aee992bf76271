/*
 * A Runnable that calls TestPaperActivity._lambda$oralPlayCore$59 with the activity it captured.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class OralPlayCore59Runnable implements Runnable {
    private final TestPaperActivity arg$1;

    private OralPlayCore59Runnable(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new OralPlayCore59Runnable(testPaperActivity);
    }

    @Override
    public void run() {
        // run takes no input, so the target receives nothing but the captured activity.
        TestPaperActivity._lambda$oralPlayCore$59(this.arg$1);
    }
}
