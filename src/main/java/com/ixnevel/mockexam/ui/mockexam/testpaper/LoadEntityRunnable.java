/*
 * Runnable holding a TestPaperActivity and a TestPaperEntity from create. When run, it passes both
 * to TestPaperActivity.access$7800, so the entity used is the one captured at creation, not one
 * read later.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class LoadEntityRunnable implements Runnable {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private LoadEntityRunnable(TestPaperActivity activity, TestPaperEntity entity) {

    this.activity = activity;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity) {
    return new LoadEntityRunnable(activity, entity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$7800(activity, entity);
  }
}
