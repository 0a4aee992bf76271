/*
 * Drives the developer menus, and the screens they open, under Robolectric. It checks what each
 * screen leaves behind: the saved server choice and the base info fetched on the next start,
 * downloads from the served hosts and the log lines of failed ones, and the operation pop-up's
 * route, event and preference flag. It also covers the exam and TP entries and the night skin.
 * Tests that use the network first route the app's fixed hosts to the test server. Results are
 * read from views, the next started intent, shared preferences, the log or static fields.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.OperationTransActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.galnerex.caidou.ui.work.BrowserActivity;
import com.galnerex.caidou.utils.H5PathUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import caidou.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevelopScreensTest {

    /** The screens name fixed hosts (*.example): the stand-in server answers for them as their proxy. */
    private static StubServer serveTheAppHosts() {
        // Routing is switched on before the server is fetched and before any screen is built, so
        // requests made during a screen's setup already go through it.
        AppTestSupport.proxyAppHosts(true);
        return AppTestSupport.server();
    }

    @Test
    public void theChosenServerGivesTheNextStartItsBaseInfo() {
        StubServer server = serveTheAppHosts();
        // SwitchInfoUrlActivity here is this package's class; the next test drives the copy in the
        // develop package.
        SwitchInfoUrlActivity screen = Robolectric.setupActivity(SwitchInfoUrlActivity.class);
        ((RadioButton) screen.findViewById(R.id.radio_button_2)).setChecked(true);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // Saving through the toolbar's menu item closes the screen as well as storing the choice.
        assertTrue(screen.isFinishing());

        // Clearing the field and running the application's onCreate again imitates the next start,
        // so the last assertion can only pass if this start sets the field anew.
        AppConfigure.NATIVE_URL = null;
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The second radio button picked the debug host, and the restarted application now uses it
        // as its info URL.
        assertEquals("http://debug.eduapp.example/", AppConstants.APP_INFO_URL);
        BaseWelcomeActivity splash = Robolectric.setupActivity(BaseWelcomeActivity.class);
        // The splash's next started screen must be the guide.
        assertEquals(GuideActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
        // After the splash has run, the native URL is the test server's base URL.
        assertEquals(server.baseUrl(), AppConfigure.NATIVE_URL);
    }

    @Test
    public void developCopyOfTheSwitchStoresTheChoiceToo() {
        com.galnerex.caidou.ui.develop.SwitchInfoUrlActivity screen =
                Robolectric.setupActivity(com.galnerex.caidou.ui.develop.SwitchInfoUrlActivity.class);
        ((RadioButton) screen.findViewById(R.id.radio_button_3)).setChecked(true);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // In this copy the third radio button is stored as the release host, together with
        // environment value "2".
        assertEquals("http://release.app.example/", SharedPreferencesUtilsManager.readDebugInfoURL(""));
        assertEquals("2", SharedPreferencesUtilsManager.readEnvURL(""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadTestFetchesTheServedFileAndLogsFailuresOfMissingOnes() throws Exception {
        serveTheAppHosts();
        AppTestSupport.bindDownloader();
        Application app = RuntimeEnvironment.getApplication();
        TestDownLoadActivity screen = Robolectric.setupActivity(TestDownLoadActivity.class);
        TextView log = screen.findViewById(R.id.log_content);

        screen.findViewById(R.id.start_download).performClick();
        // A single download must log a Completed line, and the log's first word shows it
        // succeeded.
        AppTestSupport.waitFor(() -> log.getText().toString().contains("Completed"));
        assertTrue(log.getText().toString().startsWith("Success"));
        // The saved copy under soundDownloadRecord must match the served file byte for byte.
        String name = "51dc30626fd690bc7bd8bb8f2eb8d044.mp3";
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/2016/07/10/51/dc", name)),
                Files.readAllBytes(new File(app.getFilesDir(), "soundDownloadRecord/" + name).toPath()));

        // The whole list: only that file is served, the other 29 fail, then the list completes once.
        screen.findViewById(R.id.all_start_download).performClick();
        // Three pieces after splitting on Completed means two completions with text after the
        // last: the single download's and now the whole list's.
        AppTestSupport.waitFor(() -> log.getText().toString().split("Completed").length == 3);
        // Pieces minus one counts the occurrences, so 29 failure lines: one for each list entry
        // other than the served file.
        assertEquals(29, log.getText().toString().split("Failed    Code: -11000").length - 1);

        // A new download started while the list runs: the list's late results no longer count.
        screen.findViewById(R.id.all_start_download).performClick();
        // The single download is started while the list is still running.
        screen.findViewById(R.id.start_download).performClick();
        AppTestSupport.waitFor(() -> log.getText().toString().split("Completed").length > 3);
        // The real sleep lets the list's remaining requests come back, and idling the main looper
        // runs the UI posts they made; the count staying at 29 shows none of them reached the log.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(29, log.getText().toString().split("Failed    Code: -11000").length - 1);
    }

    @Test
    public void operationPopUpOpensByItsRouteAndItsDetailPostsTheEvent() {
        DevelopActivity host = Robolectric.setupActivity(DevelopActivity.class);
        // Navigating by route from the menu records the started intent on the menu, so it is read
        // back from there.
        ARouter.getInstance().build("/main/activity_operation").navigation(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OperationTransActivity.class.getName(), next.getComponent().getClassName());

        // The pop-up is built from the routed intent, so it gets the same extras.
        ActivityController<OperationTransActivity> controller = Robolectric.buildActivity(OperationTransActivity.class, next).setup();
        OperationTransActivity popUp = controller.get();
        // Back is ignored: the pop-up stays open.
        popUp.onBackPressed();
        assertFalse(popUp.isFinishing());
        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        // The listener is removed right after the click, so only events from that click are
        // collected.
        EventBusManager.getInstance().register(listener);
        popUp.findViewById(R.id.id_operation_detail).performClick();
        EventBusManager.getInstance().unRegister(listener);
        // Exactly one event, of type 60000114, and the same click closes the pop-up.
        assertEquals(Collections.singletonList(60000114), events);
        assertTrue(popUp.isFinishing());
        controller.destroy();
        // The red_dot flag is checked after destroy and must be true by then.
        assertTrue(SPUtils.getInstance(popUp).getBoolean("red_dot", false));
    }

    @Test
    public void everyScreenOfBothDeveloperMenusOpens() throws Exception {
        // Both menus, this package's and the develop package's, are checked against the same seven
        // button ids.
        for (Class<?> menuClass : Arrays.asList(DevelopActivity.class, com.galnerex.caidou.ui.develop.DevelopActivity.class)) {
            Activity menu = Robolectric.setupActivity(menuClass.asSubclass(Activity.class));
            for (int button : new int[]{R.id.switch_info_url, R.id.download, R.id.skin_peeler, R.id.mock_view,
                    R.id.tp_view, R.id.enter_countly, R.id.custom_toolbar}) {
                menu.findViewById(button).performClick();
                // getNextStartedActivity consumes the intent, so each pass sees only its own
                // button's screen.
                Intent next = shadowOf(menu).getNextStartedActivity();
                // The target class is loaded from the intent's class name, so whatever activity a
                // button launches is built and set up with that intent.
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                View event = screen.findViewById(R.id.test_add_event);
                // Only some screens have test_add_event; where it exists, its click must not close
                // the screen either.
                if (event != null) {
                    event.performClick();
                }
                assertFalse(screen.isFinishing());
            }
        }
    }

    @Test
    public void examEntryOpensTheExamDetailsPage() {
        AppTestSupport.startApp();
        DevelopActivity menu = Robolectric.setupActivity(DevelopActivity.class);
        menu.findViewById(R.id.tp_info).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The URL extra must equal what H5PathUtils builds for exam 53516 and must contain that
        // exam's details path.
        assertEquals(H5PathUtils.h5ExamDetails(menu, "53516"), next.getStringExtra("URL"));
        assertTrue(next.getStringExtra("URL").contains("/exam/details/53516"));
    }

    @Test
    public void tpSubmitShowsTheServersReply() {
        AppTestSupport.startApp();
        TPActivity screen = Robolectric.setupActivity(TPActivity.class);
        screen.findViewById(R.id.request).performClick();
        // The screen's fixed token is no session: the server refuses the answers.
        AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("TPActivity").stream()
                .anyMatch(log -> log.msg.equals("startTestTask onFailure: 401  message: 登录已过期")));
    }

    @Test
    public void skinPeelerOpensAndSwitchesToNight() {
        SkinPeelerActivity screen = Robolectric.setupActivity(SkinPeelerActivity.class);
        int black = screen.getColor(R.color.color_000000);
        // Before any switch, the progress bar's tint is black.
        assertEquals(black, ((ProgressBar) screen.findViewById(R.id.progressBar2)).getIndeterminateTintList().getDefaultColor());
        screen.findViewById(R.id.night).performClick();
        // After the night button, the text view uses the night text color.
        assertEquals(screen.getColor(R.color.colorNightText), ((TextView) screen.findViewById(R.id.textView)).getCurrentTextColor());
    }
}
