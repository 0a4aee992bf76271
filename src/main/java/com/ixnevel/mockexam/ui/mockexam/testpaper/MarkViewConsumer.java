package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class MarkViewConsumer implements c.a.d.d_2 {
  private final TestPaperActivity activity;
  private final View view;
  private final TestPaperEntity entity;

  private MarkViewConsumer(TestPaperActivity activity, View view, TestPaperEntity entity) {

    this.activity = activity;
    this.view = view;
    this.entity = entity;
  }

  public static c.a.d.d_2 create(TestPaperActivity activity, View view, TestPaperEntity entity) {
    return new MarkViewConsumer(activity, view, entity);
  }

  @Override
  public void a(Object object) throws Exception {
    TestPaperActivity.access$6800(activity, view, entity, (Integer) object);
  }
}
