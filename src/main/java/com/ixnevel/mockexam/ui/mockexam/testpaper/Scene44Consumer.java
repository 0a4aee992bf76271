/*
 * Sends each integer this RxJava Consumer receives to
 * TestPaperActivity._lambda$controllerScene$44, along with a captured activity, View and entity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class Scene44Consumer implements Consumer {
    private final TestPaperActivity arg$1;
    /**
     * Here the View is stored before the entity, and this order must match both the factory's
     * parameters and the target's parameters.
     */
    private final View arg$2;
    private final TestPaperEntity arg$3;

    private Scene44Consumer(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new Scene44Consumer(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerScene$44(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
