/*
 * Dialog button listener that calls the static TestPaperActivity._lambda$closeTPActivityDialog$71
 * and captures no state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class TestPaperActivity$$Lambda$57 implements OnClickListener {
    /**
     * It has no fields, so one shared instance serves every lambdaFactory$ call.
     */
    private static final TestPaperActivity$$Lambda$57 instance = new TestPaperActivity$$Lambda$57();

    private TestPaperActivity$$Lambda$57() {
    }

    public static OnClickListener lambdaFactory$() {
        return instance;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperActivity._lambda$closeTPActivityDialog$71(dialogInterface, i);
    }
}
