/*
 * A Runnable that calls TestPaperActivity._lambda$oralPlayCore$61 with the activity it captured.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class OralPlayCore61Runnable implements Runnable {
    private final TestPaperActivity arg$1;

    private OralPlayCore61Runnable(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new OralPlayCore61Runnable(testPaperActivity);
    }

    @Override
    public void run() {
        // No arguments come from the caller of run, and every invocation passes the same activity
        // reference.
        TestPaperActivity._lambda$oralPlayCore$61(this.arg$1);
    }
}
