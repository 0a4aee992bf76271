package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class RefreshPageConsumer implements c.a.d.d_2 {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private RefreshPageConsumer(TestPaperActivity activity, TestPaperEntity entity) {

    this.activity = activity;
    this.entity = entity;
  }

  public static c.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity) {
    return new RefreshPageConsumer(activity, entity);
  }

  @Override
  public void a(Object object) throws Exception {
    TestPaperActivity.access$10000(activity, entity, (Integer) object);
  }
}
