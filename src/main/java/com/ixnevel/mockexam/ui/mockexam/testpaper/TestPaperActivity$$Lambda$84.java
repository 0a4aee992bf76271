/*
 * Runnable that holds a TestPaperActivity, a view and a raw List, and when run passes all three in
 * that order to TestPaperActivity._lambda$null$17.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import java.util.List;

final /* synthetic */ class TestPaperActivity$$Lambda$84 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    /**
     * The list is stored as given, not copied, so changes made to it before run are seen by the
     * handler.
     */
    private final List arg$3;

    private TestPaperActivity$$Lambda$84(TestPaperActivity testPaperActivity, View view, List list) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = list;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, List list) {
        return new TestPaperActivity$$Lambda$84(testPaperActivity, view, list);
    }

    @Override
    public void run() {
        TestPaperActivity._lambda$null$17(this.arg$1, this.arg$2, this.arg$3);
    }
}
