/*
 * RxJava Consumer fixed by create to one TestPaperActivity, TestPaperEntity and View. accept
 * forwards each value, with those three, to TestPaperActivity.access$13500.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class SetAnswerConsumer implements io.reactivex.functions.Consumer {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;
  private final View view;

  private SetAnswerConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {

    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static io.reactivex.functions.Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new SetAnswerConsumer(activity, entity, view);
  }

  @Override
  public void accept(Object object) throws Exception {
    // The constructor and the call both take entity before view. The emitted object must be an
    // Integer or the cast throws ClassCastException.
    TestPaperActivity.access$13500(activity, entity, view, (Integer) object);
  }
}
