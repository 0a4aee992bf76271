/*
 * An RxJava Consumer that passes each emitted integer and a captured activity to
 * TestPaperActivity._lambda$controllerReadAloud$27.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class ReadAloud27Consumer implements Consumer {
    private final TestPaperActivity arg$1;

    private ReadAloud27Consumer(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new ReadAloud27Consumer(testPaperActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Only the activity and the Integer reach the target, and a null item passes this cast
        // unchanged.
        TestPaperActivity._lambda$controllerReadAloud$27(this.arg$1, (Integer) obj);
    }
}
