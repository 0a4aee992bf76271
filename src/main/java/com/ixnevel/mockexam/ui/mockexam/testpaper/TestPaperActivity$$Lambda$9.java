/*
 * Adapts a static TestPaperActivity handler to RxJava's Consumer interface, with one entity and
 * one view fixed when the instance is built. Each value passed to accept reaches the handler after
 * those three bound values.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Consumer callback binding the activity, an entity and a view for _lambda$controllerChoice$6.
 */
final /* synthetic */ class TestPaperActivity$$Lambda$9 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private TestPaperActivity$$Lambda$9(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    /**
     * The constructor is private; each call returns a new instance, so every entity and view pair
     * gets its own consumer.
     */
    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$9(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The value is cast to Integer, so any other type throws ClassCastException; the entity
        // and view passed along are the ones bound at creation.
        TestPaperActivity._lambda$controllerChoice$6(this.arg$1, this.arg$2, this.arg$3, ((Integer) obj));
    }
}
