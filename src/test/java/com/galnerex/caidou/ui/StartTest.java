/*
 * Robolectric tests of app start. On a first run, the splash goes through the three-page guide to
 * the login screen. On a start whose server does not answer, the splash stays put until
 * connectivity broadcasts make it load again and move on. Each test sets the app's server address
 * before building the splash.
 */
package com.galnerex.caidou.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartGoesFromSplashThroughGuideToLogin() {
        // Sets the app's server address before the splash is built.
        AppTestSupport.pointAppAtServer();
        BaseWelcomeActivity splash = Robolectric.buildActivity(BaseWelcomeActivity.class).setup().get();
        Intent next = AppTestSupport.nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button is pressed from the last of the three pages.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.start_app).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("登录", ((TextView) screen.findViewById(R.id.bt_login)).getText().toString());
    }

    @Test
    public void startWithoutServerAnswerWaitsForTheNetworkThenGoesOn() throws Exception {
        int closedPort;
        // Opening and then closing a socket on port 0 gives a free local port with nothing
        // listening on it, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SharedPreferencesUtilsManager.writeDebugInfoURL("http://127.0.0.1:" + closedPort + "/");
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        BaseWelcomeActivity splash = Robolectric.buildActivity(BaseWelcomeActivity.class).setup().get();
        // Gives the splash 1.5 s of real time in which it must not move on.
        long until = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The network comes back (and now answers): the splash loads again and goes on.
        AppTestSupport.pointAppAtServer();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // The broadcast is sent again on every poll until the splash has started its next
            // screen.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
