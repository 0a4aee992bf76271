/*
 * Runnable that freezes an activity, an entity, a view and an int index at create time. When run,
 * it passes all four to TestPaperActivity.access$5400.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class ShowQuestionRunnable implements Runnable {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;
  private final View view;
  private final int index;

  private ShowQuestionRunnable(TestPaperActivity activity, TestPaperEntity entity, View view, int index) {

    this.activity = activity;
    this.entity = entity;
    this.view = view;
    this.index = index;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity, View view, int index) {
    return new ShowQuestionRunnable(activity, entity, view, index);
  }

  @Override
  public void run() {
    // Because index is copied into a final int field, later changes to the caller's counter do not
    // change which index is passed.
    TestPaperActivity.access$5400(activity, entity, view, index);
  }
}
