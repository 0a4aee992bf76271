/*
 * Dialog click listener that holds one activity and delegates each click to
 * TestPaperActivity._lambda$ssoundFailureDialog$79.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$65 implements OnClickListener {
    /**
     * This is a strong reference, so the activity stays reachable for as long as the dialog holds
     * this listener.
     */
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$65(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$65(testPaperActivity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$ssoundFailureDialog$79(this.arg$1, dialogInterface, i);
    }
}
