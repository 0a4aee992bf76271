/*
 * RxJava Consumer holding an activity and a TestPaperEntity. Each accept call forwards them, plus
 * the emitted value, to TestPaperActivity._lambda$controllerChoice$3.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$6 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$6(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$6(testPaperActivity, testPaperEntity);
    }

    /**
     * The cast to Integer means the upstream must emit Integer values; anything else throws
     * ClassCastException here.
     */
    public void accept(Object obj) {
        TestPaperActivity._lambda$controllerChoice$3(this.arg$1, this.arg$2, (Integer) obj);
    }
}
