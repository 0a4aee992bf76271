/*
 * RxJava Consumer bound to one TestPaperActivity, view and TestPaperEntity, all fixed by create.
 * Each emitted value is forwarded with them to TestPaperActivity.access$7700.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class HighlightConsumer implements io.reactivex.functions.Consumer {
  private final TestPaperActivity activity;
  private final View view;
  private final TestPaperEntity entity;

  private HighlightConsumer(TestPaperActivity activity, View view, TestPaperEntity entity) {

    this.activity = activity;
    this.view = view;
    this.entity = entity;
  }

  public static io.reactivex.functions.Consumer create(TestPaperActivity activity, View view, TestPaperEntity entity) {
    return new HighlightConsumer(activity, view, entity);
  }

  @Override
  public void accept(Object object) throws Exception {
    // The cast assumes the stream emits Integer; any other type throws ClassCastException out of
    // accept.
    TestPaperActivity.access$7700(activity, view, entity, (Integer) object);
  }
}
