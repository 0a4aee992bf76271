/*
 * Dialog click listener bound to one activity, forwarding each click to
 * TestPaperActivity._lambda$testPaperCompleteDialog$74.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$60 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$60(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * Returns a new listener on every call, each holding the activity it was given.
     */
    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$60(testPaperActivity);
    }

    /**
     * The dialog and the button int are forwarded unchanged.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$testPaperCompleteDialog$74(this.arg$1, dialogInterface, i);
    }
}
