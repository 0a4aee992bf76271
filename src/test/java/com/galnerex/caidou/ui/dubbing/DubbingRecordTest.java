/*
 * Robolectric tests of dubbing a video: recording lines and scoring them, composing and publishing
 * a take, replaying it from the history, a refused microphone, failed downloads and a failed
 * upload. Before each test a fake microphone is set up that feeds a steady tone into every
 * AudioRecord read and marks that it was read. Teardown removes it and destroys any page a test
 * left open. openDubbing builds the line list for a video and waits for the app-wide speech
 * engine; dub records one line while advancing the test clock until that line is marked as scored.
 */
package com.galnerex.caidou.ui.dubbing;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingHistoryAdapter;
import com.galnerex.caidou.adapter.DubbingListAdapter;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.ui.VipInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static com.galnerex.caidou.ui.dubbing.DubbingTestSupport.goDubbing;
import static com.galnerex.caidou.ui.dubbing.DubbingTestSupport.login;
import static com.galnerex.caidou.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubbingRecordTest {

    /**
     * Stays set when a test ends with the list page open, so teardown can destroy it. A test that
     * destroys the page itself sets it back to null.
     */
    private ActivityController<DubbingListActivity> controller;
    private DubbingListActivity screen;
    private ActivityController<DubbingInfoActivity> infoController;
    /** Set when the microphone is read. */
    private volatile boolean listening;

    @Before
    public void speakIntoTheMicrophone() {
        // A voice of -26 dBFS: a 200 Hz tone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the tone carries on from one buffer to the next
            // without a jump.
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                listening = true;
                // Writes two bytes per 16-bit sample and stops before an odd trailing byte.
                for (int i = 0; i + 1 < sizeInBytes; i += 2, sample++) {
                    // At 16000 samples a second, one 200 Hz cycle is 80 samples long. For example,
                    // sample 20 gives sin(π/2) = 1, so v = 1600.
                    short v = (short) (1600 * Math.sin(2 * Math.PI * 200 * sample / 16000));
                    // Little-endian, low byte first: 1600 (0x0640) is written as 0x40 and then
                    // 0x06.
                    audioData[offsetInBytes + i] = (byte) v;
                    audioData[offsetInBytes + i + 1] = (byte) (v >> 8);
                }
                // Reports an even count that matches the bytes filled; for example, 7 requested
                // bytes give 6 read.
                return sizeInBytes & ~1;
            }
        });
    }

    @After
    public void quiet() {
        // Removing the source keeps the fake microphone from carrying over into the next test.
        ShadowAudioRecord.clearSource();
        if (controller != null) {
            // Leaving the page: it stops listening to the app-wide speech engine.
            controller.pause().stop().destroy();
        }
        if (infoController != null) {
            // It stops listening to the app-wide downloader.
            infoController.pause().stop().destroy();
        }
    }

    private List<VideoLetterEntity> lines() {
        // The subtitle lines of the open page's entity. The waits below read their score fields as
        // the page updates them.
        return screen.mVideoDubbingEntity.videoSubtitleList;
    }

    /** Taps 录音 on a line, which plays the clip muted, records and scores the take. */
    private void dub(int line) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is laid out first, because findViewHolderForAdapterPosition only finds holders
        // that have been laid out.
        DubbingTestSupport.layout(list);
        list.findViewHolderForAdapterPosition(line).itemView.findViewById(R.id.btn_record_play).performClick();
        // The take lasts as long as the clock runs: the test's clock follows the real one meanwhile.
        AppTestSupport.waitFor(() -> {
            // Each poll moves the test clock 20 ms forward, so the recording's timer can run out
            // and the take can be scored.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return lines().get(line).isEvaluation;
        });
    }

    private void openDubbing(String videoKey) {
        Intent intent = goDubbing(videoKey);
        controller = Robolectric.buildActivity(DubbingListActivity.class, intent).setup();
        screen = controller.get();
        // Recording needs the app-wide engine to be ready, so opening the page waits for its flag.
        AppTestSupport.waitFor(() -> BaseApplication.engineOnReady);
    }

    @Test
    public void recordingOneLineShowsItsComputedScore() throws Exception {
        login("13800000001", "123456");
        openDubbing("farm01");
        dub(0);
        // The engine scores the fake tone, so only the range of the score is checked before it is
        // compared with the text shown.
        int overall = Integer.parseInt(lines().get(0).overall);
        assertTrue(overall > 0 && overall <= 100);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        DubbingTestSupport.layout(list);
        TextView score = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overall);
        assertEquals(String.valueOf(overall), score.getText().toString());
        // The scored line carries four detail entries.
        assertEquals(4, lines().get(0).sentenceDetails.size());

        // The engine answers a take with a result that has no result.overall: the lines take taps again.
        DubbingTestSupport.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_record_play).performClick();
        // Cleared so that the wait below ends only after this new take has read the microphone.
        listening = false;
        AppTestSupport.waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return listening;
        });
        // Feeds the engine manager a result that holds only a token id; the adapter's click flag
        // must then let taps through again.
        BaseApplication.sEngineManager.onResult(new JSONObject().put("tokenId", "t1"));
        assertTrue(((DubbingListAdapter) list.getAdapter()).mIsItemClick);
        // Leaving the page while the line records: nothing opens on it when the line's time is up.
        Dialog shown = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        controller = null;
        // Two real seconds give the line's timer time to run out after the page is gone.
        long end = System.currentTimeMillis() + 2000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDubbedVideoComposesPreviewsPublishesAndReplaysFromTheHistory() {
        login("13800000002", "654321");
        openDubbing("farm01");
        dub(0);
        dub(1);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        DubbingTestSupport.layout(list);
        list.findViewById(R.id.go_dubbing).performClick();
        Intent previewIntent = nextStarted(screen);
        DubbingPreviewListActivity preview = Robolectric.buildActivity(DubbingPreviewListActivity.class, previewIntent).setup().get();
        // The integer average of the two scores, truncated: scores of 85 and 90 give 175 / 2 = 87.
        int average = (Integer.parseInt(lines().get(0).overall) + Integer.parseInt(lines().get(1).overall)) / 2;
        assertEquals(String.valueOf(average), ((TextView) preview.findViewById(R.id.overall)).getText().toString());
        RecyclerView rows = preview.findViewById(R.id.recycler_view);
        DubbingTestSupport.layout(rows);
        // Row 0 is the header: the lines are numbered from 1.
        for (int line = 1; line <= 2; line++) {
            TextView index = rows.findViewHolderForAdapterPosition(line).itemView.findViewById(R.id.index);
            // Each row shows its line number over the line count, so rows 1 and 2 read 1/2 and
            // 2/2.
            assertEquals(line + "/2", index.getText().toString());
        }
        preview.findViewById(R.id.send_audio).performClick();
        // The preview finishes once the upload has succeeded.
        AppTestSupport.waitFor(preview::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        DubbingHistoryActivity history = Robolectric.buildActivity(DubbingHistoryActivity.class).setup().get();
        RecyclerView records = history.findViewById(R.id.recycler_view);
        // The published take is the only record in the history.
        AppTestSupport.waitFor(() -> ((DubbingHistoryAdapter) records.getAdapter()).getData().size() == 1);
        DubbingTestSupport.clickItem(records, 0);
        Intent replay = nextStarted(history);
        assertEquals(ExerciseRecordActivity.class.getName(), replay.getComponent().getClassName());
        ExerciseRecordActivity record = Robolectric.buildActivity(ExerciseRecordActivity.class, replay).setup().get();
        assertEquals(String.valueOf(average), ((TextView) record.findViewById(R.id.overall)).getText().toString());
        assertEquals("再练一次", ((TextView) record.findViewById(R.id.send_audio_text)).getText().toString());
        record.findViewById(R.id.send_audio).performClick();
        // For a VIP user, the retry button reopens the line list.
        assertEquals(DubbingListActivity.class.getName(), nextStarted(record).getComponent().getClassName());
        SharedPreferencesUtilsManager.writeVipState(false);
        // The stored VIP state is set to false and event 103 is handed straight to the page; after
        // that the same button sends the user to the VIP page.
        record.onEventHandler(new EventBusManager.MessageEvent(103));
        record.findViewById(R.id.send_audio).performClick();
        assertEquals(VipInfoActivity.class.getName(), nextStarted(record).getComponent().getClassName());
    }

    @Test
    public void aRefusedMicrophoneStopsTheDubbingAndAFailedDownloadIsRetriedWhole() {
        login("13800000001", "123456");
        // Denied before the info page starts, so the dubbing button has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        infoController = Robolectric.buildActivity(DubbingInfoActivity.class, new Intent()
                .putExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY, "farm01")).setup();
        DubbingInfoActivity info = infoController.get();
        AppTestSupport.waitFor(() -> info.findViewById(R.id.go_dubbing).hasOnClickListeners());
        info.findViewById(R.id.go_dubbing).performClick();
        // Delivers the denial directly, as if the user had refused a request with request code 1.
        info.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("禁止'录音权限'将不能进行配音", ShadowToast.getTextOfLatestToast());

        // Granted, but the audio (the second download) breaks off: the retry fetches the video again too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Breaks only the next request for the audio file, so the retry after it gets the whole
        // file.
        AppTestSupport.server().cutOnce("/dubbing/media/dry.wav");
        info.findViewById(R.id.go_dubbing).performClick();
        AppTestSupport.waitFor(() -> "下载失败，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server answers the audio with an error: that download fails the same way (no endless loading).
        AppTestSupport.server().failOnce("/dubbing/media/dry.wav", "");
        // The expected toast text is the same as the last one, so a new toast is detected by the
        // count going up, not by its text.
        int toasts = ShadowToast.shownToastCount();
        info.findViewById(R.id.go_dubbing).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // the permission request the first tap made
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        info.findViewById(R.id.go_dubbing).performClick();
        // With both faults used up, this third tap downloads both files and starts the list page
        // carrying the entity.
        VideoDubbingEntity dubbing = nextStarted(info).getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        assertTrue(new File(dubbing.saveOrgPath).exists());
        assertTrue(new File(dubbing.saveToDrySoundPath).exists());
    }

    @Test
    public void aFailedUploadLeavesNoRecordAndSaysSo() {
        login("13800000001", "123456");
        // Only the entity from goDubbing's intent is used; no list page is built.
        VideoDubbingEntity dubbing = goDubbing("rain04").getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        // The first line is left undubbed: the average is of the dubbed ones.
        for (VideoLetterEntity line : dubbing.videoSubtitleList.subList(1, dubbing.videoSubtitleList.size())) {
            line.isEvaluation = true;
            line.overall = "70";
        }
        // A compose file that does not exist makes the upload fail.
        dubbing.saveComposePath = "/no/such/compose.mp3";
        DubbingPreviewListActivity preview = Robolectric.buildActivity(DubbingPreviewListActivity.class,
                new Intent().putExtra(DubbingPreviewListActivity.FLAG_VIDEO_DUBBING, dubbing)).setup().get();
        assertEquals("70", ((TextView) preview.findViewById(R.id.overall)).getText().toString());
        preview.findViewById(R.id.send_audio).performClick();
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败"));

        DubbingHistoryActivity history = Robolectric.buildActivity(DubbingHistoryActivity.class).setup().get();
        RecyclerView records = history.findViewById(R.id.recycler_view);
        // The adapter's empty view gets its content once the empty history has loaded; its child 1
        // holds the message.
        ViewGroup empty = (ViewGroup) ((DubbingHistoryAdapter) records.getAdapter()).getEmptyView();
        AppTestSupport.waitFor(() -> empty.getChildCount() > 0);
        assertEquals("还没有配音记录", ((TextView) empty.getChildAt(1)).getText().toString());
    }
}
