/*
 * Binds an activity to a dialog listener that calls
 * TestPaperActivity._lambda$submitTPinfoFailureDialog$77 on each click.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$63 implements OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$63(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance; each call
     * makes a new one.
     */
    public static OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$63(testPaperActivity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$submitTPinfoFailureDialog$77(this.arg$1, dialogInterface, i);
    }
}
