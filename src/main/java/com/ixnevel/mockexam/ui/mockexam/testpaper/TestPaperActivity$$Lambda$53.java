/*
 * Defers a call to TestPaperActivity._lambda$playDescribeUI$67 behind a Runnable that captures an
 * activity, two TextViews and a FileDownloadEntity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.widget.TextView;

import com.ixnevel.corelib.entity.FileDownloadEntity;

final class TestPaperActivity$$Lambda$53 implements Runnable {
    private final TestPaperActivity arg$1;
    private final TextView arg$2;
    private final TextView arg$3;
    private final FileDownloadEntity arg$4;

    private TestPaperActivity$$Lambda$53(TestPaperActivity testPaperActivity, TextView textView, TextView textView2, FileDownloadEntity fileDownloadEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = textView;
        this.arg$3 = textView2;
        this.arg$4 = fileDownloadEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TextView textView, TextView textView2, FileDownloadEntity fileDownloadEntity) {
        return new TestPaperActivity$$Lambda$53(testPaperActivity, textView, textView2, fileDownloadEntity);
    }

    /**
     * Fields are passed in capture order. Both TextViews have the same type, so swapping them at
     * the factory call would still compile but would reach the wrong parameters.
     */
    public void run() {
        TestPaperActivity._lambda$playDescribeUI$67(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
