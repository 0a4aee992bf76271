/*
 * Dialog click listener that forwards each click, with its stored activity, to
 * TestPaperActivity._lambda$submitTPinfoFailureDialog$76.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$62 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$62(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$62(testPaperActivity);
    }

    /**
     * The button int is not inspected here, so this listener treats every button alike and
     * forwards the value as is.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$submitTPinfoFailureDialog$76(this.arg$1, dialogInterface, i);
    }
}
