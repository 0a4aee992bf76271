/*
 * Captures an activity and a FileDownloadEntity and, when run, passes both to
 * TestPaperActivity._lambda$playDescribeUI$68.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.corelib.entity.FileDownloadEntity;

final class TestPaperActivity$$Lambda$54 implements Runnable {
    private final TestPaperActivity arg$1;
    private final FileDownloadEntity arg$2;

    private TestPaperActivity$$Lambda$54(TestPaperActivity testPaperActivity, FileDownloadEntity fileDownloadEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = fileDownloadEntity;
    }

    /**
     * Builds a new holder on each call, so each Runnable keeps its own entity reference even when
     * several are queued at once.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, FileDownloadEntity fileDownloadEntity) {
        return new TestPaperActivity$$Lambda$54(testPaperActivity, fileDownloadEntity);
    }

    public void run() {
        TestPaperActivity._lambda$playDescribeUI$68(this.arg$1, this.arg$2);
    }
}
