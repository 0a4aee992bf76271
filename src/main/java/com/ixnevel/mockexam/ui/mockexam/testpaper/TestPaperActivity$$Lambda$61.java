/*
 * Holds one activity and sends each dialog click to
 * TestPaperActivity._lambda$testPaperCompleteDialog$75.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$61 implements OnClickListener {
    /**
     * Final and set once, so the listener always calls back into the activity it was created for.
     */
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$61(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$61(testPaperActivity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$testPaperCompleteDialog$75(this.arg$1, dialogInterface, i);
    }
}
