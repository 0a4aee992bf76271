/*
 * Runnable whose run calls TestPaperActivity.access$13400 with the activity given to create; it
 * carries no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class RefreshViewRunnable implements Runnable {
  private final TestPaperActivity activity;

  private RefreshViewRunnable(TestPaperActivity activity) {

    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new RefreshViewRunnable(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$13400(activity);
  }
}
