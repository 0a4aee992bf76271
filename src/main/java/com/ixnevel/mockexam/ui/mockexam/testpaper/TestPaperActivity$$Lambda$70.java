/*
 * Runnable that captures an activity, a View and a raw List and forwards them on run to
 * TestPaperActivity._lambda$null$54.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import java.util.List;

final class TestPaperActivity$$Lambda$70 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final List arg$3;

    private TestPaperActivity$$Lambda$70(TestPaperActivity testPaperActivity, View view, List list) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = list;
    }

    /**
     * Each call builds a separate holder, so Runnables made for different views or lists do not
     * share state.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, List list) {
        return new TestPaperActivity$$Lambda$70(testPaperActivity, view, list);
    }

    public void run() {
        TestPaperActivity._lambda$null$54(this.arg$1, this.arg$2, this.arg$3);
    }
}
