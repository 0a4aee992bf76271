/*
 * A Runnable that calls TestPaperActivity._lambda$playDescribeNew$37 with an activity and two
 * TextView references captured at creation.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.widget.TextView;

final class PlayDescribeNew37Runnable implements Runnable {
    private final TestPaperActivity arg$1;
    private final TextView arg$2;
    /**
     * arg$2 and arg$3 have the same type, so the factory argument order alone decides which
     * TextView reaches each slot of the target, and a swap would still compile.
     */
    private final TextView arg$3;

    private PlayDescribeNew37Runnable(TestPaperActivity testPaperActivity, TextView textView, TextView textView2) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = textView;
        this.arg$3 = textView2;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TextView textView, TextView textView2) {
        return new PlayDescribeNew37Runnable(testPaperActivity, textView, textView2);
    }

    @Override
    public void run() {
        TestPaperActivity._lambda$playDescribeNew$37(this.arg$1, this.arg$2, this.arg$3);
    }
}
