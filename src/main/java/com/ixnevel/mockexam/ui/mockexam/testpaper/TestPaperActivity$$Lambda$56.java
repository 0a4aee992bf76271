/*
 * Turns TestPaperActivity._lambda$closeTPActivityDialog$70 into a dialog button listener bound to
 * one activity instance.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$56 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$56(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$56(testPaperActivity);
    }

    /**
     * The dialog and the button int come from the dialog framework and are passed on unchanged,
     * next to the stored activity.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$closeTPActivityDialog$70(this.arg$1, dialogInterface, i);
    }
}
