package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class ScoreConsumer implements c.a.d.d_2 {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;
  private final View view;

  private ScoreConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {

    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static c.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new ScoreConsumer(activity, entity, view);
  }

  @Override
  public void a(Object object) throws Exception {
    TestPaperActivity.access$13300(activity, entity, view, (Integer) object);
  }
}
