/*
 * Opens the browser screen on the exam details page for a logged-in user and calls the shared page
 * bridge's native methods directly. Each reply comes back as a javascript: URL loaded into the
 * screen's web view, and lastCall reads that URL, so the assertions compare it with the expected
 * call. The tests cover recording and scoring a spoken answer from fed audio and playing it back,
 * downloading the page's audio files, the Wi-Fi and storage checks with the clear-storage link,
 * and the expired-session dialog. A browser is built before each test and taken through pause,
 * stop and destroy after it.
 */
package com.galnerex.caidou.ui.work;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.web.WebViewJavascriptBridge;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.caidou.utils.H5PathUtils;
import com.ixnevel.corelib.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import caidou.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WebViewJavascriptBridge page = WebViewJavascriptBridge.getInstance();
    private StubServer server;
    private ActivityController<BrowserActivity> browser;

    @Before
    public void open() {
        // The server is kept so tests can build URLs from its base URL and read its data
        // directory.
        server = AppTestSupport.startApp();
        AppTestSupport.login("13800000001", "123456");
        // The browser starts on the details page of exam 53516.
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("URL", H5PathUtils.h5ExamDetails(app, "53516"));
        browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    @After
    public void close() {
        browser.pause().stop().destroy();
    }

    @Test
    public void aSpokenAnswerIsRecordedScoredHandedToThePageAndPlayedBack() throws Exception {
        // Recording begins only after the application reports its engine ready.
        AppTestSupport.waitFor(() -> BaseApplication.engineOnReady);
        // The sample counter is held in an array so the anonymous source can advance it across
        // reads, keeping the wave continuous from one buffer to the next.
        int[] t = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples of a 440 Hz sine at 16000 samples a second
                // with amplitude 8000. For sample 4 the angle is 2π·440·4/16000 ≈ 0.691, giving
                // 5099 = 0x13EB, which is stored as 0xEB then 0x13. An odd final byte is left
                // untouched.
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * t[0]++ / 16000));
                    audio[offset + i] = (byte) v;
                    audio[offset + i + 1] = (byte) (v >> 8);
                }
                // Always reports the whole requested size as read.
                return size;
            }
        });
        page.startRecord("{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\"}");
        // Twenty ticks move the main looper on by 2 seconds, in 100 ms steps, while audio is read.
        for (int i = 0; i < 20; i++) {
            tick();
        }
        page.stopRecord();
        String prefix = "javascript:commentFun.getResultFromNative(";
        AppTestSupport.waitFor(() -> lastCall().startsWith(prefix));
        // Cutting off the prefix and the closing parenthesis leaves the JSON argument.
        JSONObject answer = new JSONObject(lastCall().substring(prefix.length(), lastCall().length() - 1));
        assertEquals(100, answer.getJSONObject("result").getInt("overall"));
        // The first scored detail is the first word of refText.
        assertEquals("good", answer.getJSONObject("result").getJSONArray("details").getJSONObject(0).getString("char"));

        // Every media source reports a 1200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        // The tokenId of the scored answer selects the recording to play.
        page.newPlayRecord("{\"tokenId\":\"" + answer.getString("tokenId") + "\",\"URLs\":[\"x.mp3\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:commentFun.getDurationFromNative(1200)", lastCall());
        // Each poll advances 100 ms, so the 1200 ms playback ends after about a dozen polls, and
        // the page is then told it finished.
        AppTestSupport.waitFor(() -> {
            tick();
            return lastCall().equals("javascript:commentFun.getIsFinishedFromNative(1)");
        });
    }

    @Test
    public void thePageDownloadsItsAudioAndIsToldItIsThere() {
        AppTestSupport.bindDownloader();
        String files = "{\"type\":\"unit1\",\"URLs\":[\"" + server.baseUrl() + "h5/audio/word_apple.wav\",\""
                + server.baseUrl() + "h5/audio/word_banana.wav\"]}";
        page.isDownLoad(files);
        // Before anything is downloaded, the unit's status is 0.
        assertEquals("javascript:nativeFun.getIsDownLoadFromNative('{\"type\":\"unit1\",\"status\":\"0\"}')", lastCall());

        page.downloadUrls(files);
        // Ticks are needed here so that the completion reply reaches the page.
        AppTestSupport.waitFor(() -> {
            tick();
            return lastCall().equals("javascript:nativeFun.getDownloadUrlsFromNative('{\"type\":\"unit1\",\"status\":\"1\"}')");
        });
        File apple = new File(app.getFilesDir(), "soundDownloadRecord/word_apple.wav");
        // The saved file must be as long as the served one; the server keeps it under h5audio,
        // while the URL uses h5/audio.
        assertEquals(new File(server.dataDir.toFile(), "h5audio/word_apple.wav").length(), apple.length());
        page.isDownLoad(files);
        // After the download, the same query reports status 1.
        assertEquals("javascript:nativeFun.getIsDownLoadFromNative('{\"type\":\"unit1\",\"status\":\"1\"}')", lastCall());
    }

    @Test
    public void deviceChecksAnswerFromTheDevice() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With a connected Wi-Fi network active, the page gets '1'.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.isWifi();
        assertEquals("javascript:nativeFun.getIsWifiFromNative('1')", lastCall());
        // The data directory reports 100 blocks with 10 free and 10 available, and the page is
        // told '1' for that.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        page.isRamFull();
        assertEquals("javascript:nativeFun.getIsRamFullFromNative('1')", lastCall());
        page.clearRam();
        // clearRam opens the settings screen from the browser.
        assertEquals(SettingActivity.class.getName(), shadowOf(browser.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionIsToldAndLeadsBackToLogin() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, BrowserActivity.class);
        // The running tasks are set so that the browser is the top activity when the expiry is
        // reported.
        shadowOf(browser.get().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        // Earlier starts are cleared so the next started activity is the one caused by the
        // dialog's button.
        shadowOf(app).clearNextStartedActivities();
        page.tokenTimeOut();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.getInstance(app).getString("token"));
    }

    /** Lets the app's clock move on (the recorder and the downloader's UI posts run on it). */
    private static void tick() {
        // Advances looper time by 100 ms, then sleeps 20 ms of real time so background threads can
        // post their results before the next tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt is wrapped in an unchecked exception because tick runs inside waitFor
            // lambdas, which cannot throw checked ones.
            throw new IllegalStateException(e);
        }
    }

    private String lastCall() {
        // Reuses HomeWorkTest's reader on the browser's web view container.
        return HomeWorkTest.pageUrl(browser.get().findViewById(R.id.line_browser));
    }
}
