package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class SetAnswerConsumer implements c.a.d.d_2 {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;
  private final View view;

  private SetAnswerConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {

    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static c.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new SetAnswerConsumer(activity, entity, view);
  }

  @Override
  public void a(Object object) throws Exception {
    TestPaperActivity.access$13500(activity, entity, view, (Integer) object);
  }
}
