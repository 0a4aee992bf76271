/*
 * RxJava Consumer that stores an activity, an entity and a view from create, and hands each
 * emitted value with them to TestPaperActivity.access$13300.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class ScoreConsumer implements io.reactivex.functions.Consumer {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;
  private final View view;

  private ScoreConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {

    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static io.reactivex.functions.Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new ScoreConsumer(activity, entity, view);
  }

  @Override
  public void accept(Object object) throws Exception {
    // Arguments go in entity-then-view order, unlike the view-then-entity consumers. The value is
    // cast to Integer, so other types throw ClassCastException.
    TestPaperActivity.access$13300(activity, entity, view, (Integer) object);
  }
}
