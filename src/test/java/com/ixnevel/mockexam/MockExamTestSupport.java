package com.ixnevel.mockexam;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnerex.caidou.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device as the mock exam tests need it: the paper file hosts (*.example) reached through a
 * proxy that is the stand-in server (or an unreachable one: no network), the downloader's service
 * bound, the https cue (ding.mp3, which a plain-http stand-in cannot serve) already on the device.
 */
final class MockExamTestSupport {

    static void device() {
        AppTestSupport.proxyAppHosts(true);
        AppTestSupport.bindDownloader();
        Application app = RuntimeEnvironment.getApplication();
        try {
            File cue = new File(app.getFilesDir(), "mold_test_record/ding.mp3");
            cue.getParentFile().mkdirs();
            Files.copy(Paths.get("stubs/server/data/files/student/mp3/ding.mp3"), cue.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits as AppTestSupport does, letting the main thread's clock run (the downloader posts its results late). */
    static void waitFor(BooleanSupplier condition) {
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Forgets the pages started so far. */
    static void forgetStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next page started. */
    static Intent waitStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }
}
