/*
 * Runnable that forwards an activity and two TextViews to
 * TestPaperActivity._lambda$playDescribeUI$69 when run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.widget.TextView;

final class TestPaperActivity$$Lambda$55 implements Runnable {
    private final TestPaperActivity arg$1;
    private final TextView arg$2;
    private final TextView arg$3;

    private TestPaperActivity$$Lambda$55(TestPaperActivity testPaperActivity, TextView textView, TextView textView2) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = textView;
        this.arg$3 = textView2;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TextView textView, TextView textView2) {
        return new TestPaperActivity$$Lambda$55(testPaperActivity, textView, textView2);
    }

    /**
     * Argument order mirrors lambdaFactory$: the first TextView given there arrives as the second
     * parameter of the target method, right after the activity.
     */
    public void run() {
        TestPaperActivity._lambda$playDescribeUI$69(this.arg$1, this.arg$2, this.arg$3);
    }
}
