/*
 * Binds one activity to a dialog click listener that forwards each click to
 * TestPaperActivity._lambda$fileDownloadFailDialog$72.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$58 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$58(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * A fresh object is made on each call because the listener must hold the activity reference it
     * was given.
     */
    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$58(testPaperActivity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$fileDownloadFailDialog$72(this.arg$1, dialogInterface, i);
    }
}
