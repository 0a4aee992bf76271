/*
 * Runnable, built only through create, that passes its stored TestPaperActivity to
 * TestPaperActivity.access$13600 when run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class ResetViewRunnable implements Runnable {
  private final TestPaperActivity activity;

  private ResetViewRunnable(TestPaperActivity activity) {

    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new ResetViewRunnable(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$13600(activity);
  }
}
