/*
 * Forwards dialog clicks, together with one stored activity, to
 * TestPaperActivity._lambda$ssoundFailureDialog$78.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$64 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$64(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$64(testPaperActivity);
    }

    /**
     * The dialog framework calls this with the dialog and the button int; both pass through
     * unchanged to the activity's static method.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$ssoundFailureDialog$78(this.arg$1, dialogInterface, i);
    }
}
