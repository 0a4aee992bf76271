/*
 * RxJava Consumer that pairs a TestPaperActivity with a TestPaperEntity. Each accepted value goes
 * to TestPaperActivity.access$10000 together with both.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class RefreshPageConsumer implements io.reactivex.functions.Consumer {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private RefreshPageConsumer(TestPaperActivity activity, TestPaperEntity entity) {

    this.activity = activity;
    this.entity = entity;
  }

  public static io.reactivex.functions.Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new RefreshPageConsumer(activity, entity);
  }

  @Override
  public void accept(Object object) throws Exception {
    // A value that is not an Integer makes the cast throw ClassCastException from accept.
    TestPaperActivity.access$10000(activity, entity, (Integer) object);
  }
}
