package com.galnerex.caidou;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.me.setting.ConvertCodeActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ixnevel.corelib.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import caidou.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stand-in server for the whole run, the app pointed at it through its own
 * app-info setting, and a wait that lets network replies land on the main thread.
 */
public final class AppTestSupport {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, Paths.get("stubs/server/data"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Writes the app-info setting (as the developer screen does) and runs the app's start again, as
     * a new process would: the home page's process-wide flags start unset.
     */
    public static StubServer pointAppAtServer() {
        StubServer s = server();
        AppHomeActivity.setRedeemCodeSuccessInStudentHomeActivity = false;
        AppHomeActivity.setNameSuccessInStudentHomeActivity = false;
        SharedPreferencesUtilsManager.writeDebugInfoURL(s.baseUrl());
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        return s;
    }

    /**
     * Points the app at the server and runs its splash until the splash moves on (the
     * screen it opens is dropped): the app then knows its hosts from the base info.
     */
    public static StubServer startApp() {
        StubServer s = pointAppAtServer();
        BaseWelcomeActivity splash = Robolectric.buildActivity(BaseWelcomeActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return s;
    }

    /** Logs in through the login screen as a user does; returns the session's token. */
    public static String login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText(mobile);
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return SPUtils.getInstance(login).getString("token");
    }

    /** Clicks the home's tab at this position, as a user does, and lets the tab show. */
    public static void tab(HomeActivity home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabView)).getChildAt(1)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a redeem code from the redeem screen, as a user does, and waits for the screen to close. */
    public static void redeem(String code) {
        ConvertCodeActivity page = Robolectric.buildActivity(ConvertCodeActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.mobile)).setText(code);
        page.findViewById(R.id.tv_compelete).performClick();
        waitFor(page::isFinishing);
    }

    /**
     * Binds the file downloader's service in this JVM: its messages go to the app's side as they
     * would over IPC, and are posted one by one (a batch queued when an earlier test ended would be
     * dropped with that test's main looper).
     */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Class<?> service = FileDownloadService.SeparateProcessService.class;
        FileDownloadService bound = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), bound.onBind(new Intent(app, service)));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.disableAvoidDropFrame();
    }

    /**
     * The fixed hosts the app names (*.example: test servers, file hosts) are reached through the
     * stand-in server as the device's HTTP and HTTPS proxy (its key is trusted: surefire's argLine in
     * pom.xml), or through a dead one (no network). Local addresses are never proxied.
     */
    public static void proxyAppHosts(boolean up) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", up ? String.valueOf(URI.create(server().baseUrl()).getPort()) : "9");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", up ? String.valueOf(server().httpsProxyPort()) : "9");
    }

    /** Waits for the next page the app starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }
}
