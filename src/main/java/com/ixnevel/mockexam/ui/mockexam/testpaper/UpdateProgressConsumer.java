/*
 * RxJava Consumer that keeps a TestPaperActivity and a TestPaperEntity from create. Each value it
 * accepts is sent, with both, to TestPaperActivity.access$9600.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class UpdateProgressConsumer implements io.reactivex.functions.Consumer {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private UpdateProgressConsumer(TestPaperActivity activity, TestPaperEntity entity) {

    this.activity = activity;
    this.entity = entity;
  }

  public static io.reactivex.functions.Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new UpdateProgressConsumer(activity, entity);
  }

  @Override
  public void accept(Object object) throws Exception {
    // The cast requires Integer values; any other emitted type makes accept throw
    // ClassCastException.
    TestPaperActivity.access$9600(activity, entity, (Integer) object);
  }
}
