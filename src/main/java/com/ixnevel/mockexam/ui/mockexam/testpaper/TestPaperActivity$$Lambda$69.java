/*
 * Holds an activity, a View and a raw List, and on run passes them to
 * TestPaperActivity._lambda$null$53.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import java.util.List;

final class TestPaperActivity$$Lambda$69 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    /**
     * The List is a raw type, so element types are not checked here and whatever the caller
     * captured is passed on as is.
     */
    private final List arg$3;

    private TestPaperActivity$$Lambda$69(TestPaperActivity testPaperActivity, View view, List list) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = list;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, List list) {
        return new TestPaperActivity$$Lambda$69(testPaperActivity, view, list);
    }

    public void run() {
        TestPaperActivity._lambda$null$53(this.arg$1, this.arg$2, this.arg$3);
    }
}
