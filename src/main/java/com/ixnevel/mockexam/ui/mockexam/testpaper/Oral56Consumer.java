/*
 * Turns each integer emitted to this RxJava Consumer into a call to
 * TestPaperActivity._lambda$controllerOral$56, with a captured activity and entity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class Oral56Consumer implements Consumer {
    /**
     * Both fields are final and set once, so every emission sees the same activity and entity
     * references.
     */
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private Oral56Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new Oral56Consumer(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerOral$56(this.arg$1, this.arg$2, (Integer) obj);
    }
}
