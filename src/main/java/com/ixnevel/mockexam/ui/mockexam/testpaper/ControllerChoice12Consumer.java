/*
 * Turns each integer emitted to this RxJava Consumer into a call to
 * TestPaperActivity._lambda$controllerChoice$12, with the activity, entity and View it captured.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class ControllerChoice12Consumer implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private ControllerChoice12Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        // The constructor is private, so this factory is the only way to get an instance, and each
        // call creates a new object.
        return new ControllerChoice12Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerChoice$12(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
