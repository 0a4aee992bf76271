/*
 * Runnable that calls onFinishTask on the TestPaperActivity given to create, which is the only way
 * to build one.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class FinishRunnable implements Runnable {
  private final TestPaperActivity activity;

  private FinishRunnable(TestPaperActivity activity) {

    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new FinishRunnable(activity);
  }

  @Override
  public void run() {
    activity.onFinishTask();
  }
}
