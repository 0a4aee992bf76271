package com.ixnevel.mockexam;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnerex.caidou.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device as the mock exam tests need it: the paper file hosts (*.example) reached through a
 * proxy that is the stand-in server (or an unreachable one: no network), the downloader's service
 * bound.
 */
final class MockExamTestSupport {

    static void device() {
        AppTestSupport.proxyAppHosts(true);
        AppTestSupport.bindDownloader();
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
