/*
 * Click listener that keeps a reference to one activity and hands each click to
 * TestPaperActivity._lambda$fileDownloadFailDialog$73.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$59 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$59(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$59(testPaperActivity);
    }

    /**
     * Passes the dialog and the clicked button int straight through, after the stored activity.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$fileDownloadFailDialog$73(this.arg$1, dialogInterface, i);
    }
}
