/*
 * Adapts a static TestPaperActivity handler to RxJava's Consumer interface. lambdaFactory$ fixes
 * the activity and the entity, and each value passed to accept reaches the handler together with
 * them.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Consumer callback that binds the activity and one entity; each accepted value goes on to
 * _lambda$controllerChoice$5.
 */
final /* synthetic */ class TestPaperActivity$$Lambda$8 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$8(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$8(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The value is cast to Integer, so any other type throws ClassCastException, while null
        // passes through as null.
        TestPaperActivity._lambda$controllerChoice$5(this.arg$1, this.arg$2, ((Integer) obj));
    }
}
