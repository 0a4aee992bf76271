/*
 * Adapts an RxJava Consumer of integers to the static
 * TestPaperActivity._lambda$controllerChoice$10 method, passing along the activity, two
 * TestPaperEntity values and a View that were captured when lambdaFactory$ built the instance.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class ControllerChoice10Consumer implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    /**
     * arg$2 and arg$3 have the same type, so the order of the factory arguments decides which
     * entity reaches which slot of the target, and a swapped call would still compile.
     */
    private final TestPaperEntity arg$3;
    private final View arg$4;

    private ControllerChoice10Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = testPaperEntity2;
        this.arg$4 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        return new ControllerChoice10Consumer(testPaperActivity, testPaperEntity, testPaperEntity2, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerChoice$10(this.arg$1, this.arg$2, this.arg$3, this.arg$4, (Integer) obj);
    }
}
