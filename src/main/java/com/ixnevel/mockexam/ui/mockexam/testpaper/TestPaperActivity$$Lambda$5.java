/*
 * Wraps TestPaperActivity._lambda$controllerChoice$2 as an RxJava Consumer. lambdaFactory$ stores
 * an activity, a TestPaperEntity and a View, and each accept call forwards them together with the
 * emitted value.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$5 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private TestPaperActivity$$Lambda$5(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$5(testPaperActivity, testPaperEntity, view);
    }

    /**
     * The emitted object is cast to Integer, so any other type fails with ClassCastException
     * before the activity method is reached.
     */
    public void accept(Object obj) {
        TestPaperActivity._lambda$controllerChoice$2(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
