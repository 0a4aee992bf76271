/*
 * Runnable that, when run, calls TestPaperActivity.access$13000 with the activity captured by
 * create; it holds no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class UpdateTitleRunnable implements Runnable {
  private final TestPaperActivity activity;

  private UpdateTitleRunnable(TestPaperActivity activity) {

    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new UpdateTitleRunnable(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$13000(activity);
  }
}
