/*
 * RxJava Consumer that keeps an activity, a TestPaperEntity and a View. On each accept it calls
 * TestPaperActivity._lambda$controllerChoice$4 with them and the emitted value.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$7 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    /**
     * Captured at factory time and reused for every accept call.
     */
    private final View arg$3;

    private TestPaperActivity$$Lambda$7(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$7(testPaperActivity, testPaperEntity, view);
    }

    /**
     * A non-Integer value throws ClassCastException on this cast, before the activity method runs.
     */
    public void accept(Object obj) {
        TestPaperActivity._lambda$controllerChoice$4(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
