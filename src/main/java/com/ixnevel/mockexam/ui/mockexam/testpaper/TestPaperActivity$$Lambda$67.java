/*
 * Stateless Runnable that calls the static TestPaperActivity._lambda$onResult$81 with no
 * arguments.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$67 implements Runnable {
    /**
     * One shared instance is enough, since nothing is captured.
     */
    private static final TestPaperActivity$$Lambda$67 instance = new TestPaperActivity$$Lambda$67();

    private TestPaperActivity$$Lambda$67() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    public void run() {
        TestPaperActivity._lambda$onResult$81();
    }
}
