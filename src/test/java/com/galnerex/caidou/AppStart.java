/*
 * Walks up to four screens under Robolectric, starting at the welcome activity. On each screen it
 * moves any ViewPager to its last page, prints the visible texts, and clicks start_app if a pager
 * was found. It then polls up to ten seconds for an activity start and builds that activity from
 * its Intent, stopping early when nothing is started.
 */
package com.galnerex.caidou;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner behind stubs/start.sh (not part of the test suite): runs the app against the
 * server named by -Dapp.info.url and prints what each screen shows, splash to login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The URL is written before the application's onCreate runs again, so start-up reads the
        // new value.
        SharedPreferencesUtilsManager.writeDebugInfoURL(System.getProperty("app.info.url"));
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        Activity activity = Robolectric.buildActivity(BaseWelcomeActivity.class).setup().get();
        // Four screens at most; a null activity, meaning no start was seen, ends the walk early.
        for (int screen = 0; screen < 4 && activity != null; screen++) {
            ViewPager pager = activity.findViewById(R.id.vpager);
            if (pager != null) {
                // Moves to the last page before printing, so the printed texts and the start_app
                // click both come from that page.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            }
            print(activity);
            if (pager != null) {
                activity.findViewById(R.id.start_app).performClick();
            }
            Activity current = activity;
            Intent next = null;
            // Ten-second deadline for each screen, measured from when its click happens.
            long end = System.currentTimeMillis() + 10000;
            while (next == null && System.currentTimeMillis() < end) {
                // Its condition is always true, so this only drains queued main-looper work once
                // per pass; the deadline alone bounds the loop.
                AppTestSupport.waitFor(() -> true);
                next = shadowOf(current).getNextStartedActivity();
            }
            // The next activity is built with the started Intent, so its extras reach it; setup
            // takes it through create, start and resume.
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Resolves the Intent's target class by name; a missing class becomes an
            // IllegalStateException that ends the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        // Output looks like "[BaseWelcomeActivity] | first text | second text", texts in
        // depth-first view order.
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Visibility is tested on each view itself, and empty texts are skipped.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        // Recurses into every child group, whatever that group's own visibility.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
