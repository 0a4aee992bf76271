/*
 * Robolectric tests that drive a mock exam paper from its answer home to the server. Each test
 * signs a student in, prepares the device through MockExamTestSupport, and calls prepare to press
 * start on the answer home and capture the intent that start launches. It then builds
 * TestPaperActivity from that intent. Progress is checked on the server side through
 * ExamApi.answers and ExamApi.time, keyed by the student's mobile number and the paper id, and
 * through the alert dialogs the paper shows. Each test signs in with a different mobile number,
 * and its checks read only that number's answers.
 */
package com.ixnevel.mockexam;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.StoredSession;
import com.galnerex.config.AppConfig;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Map;

import caidou.server.ExamApi;

import static com.ixnevel.mockexam.MockExamTestSupport.forgetStarted;
import static com.ixnevel.mockexam.MockExamTestSupport.waitFor;
import static com.ixnevel.mockexam.MockExamTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestPaperTest {

    /**
     * Kept so closePaper can take the paper down its lifecycle; it stays null in a test that fails
     * before the paper is built.
     */
    private ActivityController<TestPaperActivity> mPaper;

    /**
     * Runs before each test and before any activity exists, so every player the paper creates gets
     * the fixed clip length.
     */
    @Before
    public void device() {
        // Robolectric's player knows no media: every clip plays for 0.1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void closePaper() {
        // A test that fails inside prepare never sets mPaper, so there is nothing to close.
        if (mPaper != null) {
            // Runs the lifecycle in order, so the paper's pause and stop callbacks run before
            // destroy.
            mPaper.pause().stop().destroy();
        }
    }

    /** The answer home of a paper: 开始答题 loads the paper, takes a task, downloads the first question. */
    private static Intent prepare(String pagerId) {
        // setup() runs create, start and resume, so the answer home begins loading as soon as it
        // is built.
        AnswerHomeActivity home = Robolectric.buildActivity(AnswerHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerHomeActivity.class).putExtra("pager_id", pagerId)).setup().get();
        View start = home.findViewById(R.id.answer_start);
        // Checks the start button on each pass while the main looper's clock is advanced.
        waitFor(start::isEnabled);
        // Drops pages started during setup, so waitStarted returns the page this click starts.
        forgetStarted();
        start.performClick();
        Intent paper = waitStarted();
        assertEquals(TestPaperActivity.class.getName(), paper.getComponent().getClassName());
        // The https cue came from the stand-in (as the device's HTTPS proxy): the device had none.
        assertEquals(new File("stubs/server/data/files/student/mp3/ding.mp3").length(),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "mold_test_record/ding.mp3").length());
        // The intent is returned unbuilt, so a caller can change the app's settings before the
        // paper page starts with it, as the failure test does.
        return paper;
    }

    /**
     * Waits until the latest alert dialog is showing and its message contains the given text, then
     * returns that dialog; an older dialog or one with another message keeps the wait going.
     */
    private static AlertDialog dialog(String message) {
        // A one-element array, because the lambda may only write into an effectively final local.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            boolean shown = latest != null && latest.isShowing() && shadowOf(latest).getMessage().toString().contains(message);
            found[0] = shown ? latest : null;
            return shown;
        });
        return found[0];
    }

    /** Waits for the answers to reach the server one by one (each spoken answer takes its own time). */
    private static void waitForAnswers(String mobile, String pagerId, int all) {
        // Waits for each count in turn: with all = 4 it waits for a size of exactly 1, then 2, 3
        // and 4.
        for (int answered = 1; answered <= all; answered++) {
            // An effectively final copy of the loop counter, so the lambda can read it.
            int count = answered;
            waitFor(() -> {
                // The check allows null before anything has been stored for this mobile and paper.
                Map<String, String> answers = ExamApi.answers(mobile, pagerId);
                return answers != null && answers.size() == count;
            });
        }
    }

    @Test
    public void aDownloadedPaperRunsThroughEachQuestionTypeAndEachAnswerReachesTheServer() {
        // The second number is the mobile that ExamApi later looks the answers up by.
        StoredSession.signIn("13800000002", "13811130001");
        MockExamTestSupport.device();
        // prepare runs first, so the first question is downloaded before the paper page is built.
        mPaper = Robolectric.buildActivity(TestPaperActivity.class, prepare("11")).setup();
        TestPaperActivity paper = mPaper.get();
        // 106, listening choice: B is chosen while the answer time runs.
        waitFor(() -> paper.findViewById(1316401) instanceof ListeningChoiceView);
        // The view's second child is its option group, and the option at index 1 is the B that the
        // assertion below expects.
        RadioGroup options = (RadioGroup) ((ListeningChoiceView) paper.findViewById(1316401)).getChildAt(1);
        options.getChildAt(1).performClick();
        // 160 read aloud, 161 scene, 162 oral (read as 160): each spoken answer goes in after the engine's result.
        waitForAnswers("13811130001", "11", 4);
        // 1316401 holds the B chosen above; the three spoken questions hold empty answers.
        assertEquals("{1316401=B, 1316402=, 1316403=, 1316404=}", ExamApi.answers("13811130001", "11").toString());
        // Only the positive button of the 提交成功 dialog is pressed, and it leads to the records page
        // checked next.
        dialog("提交成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MockExamRecordsActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedSubmitIsSentAgainAndAFailedDownloadOffersItsRetry() {
        StoredSession.signIn("13800000002", "13811130002");
        MockExamTestSupport.device();
        // The paper is prepared while everything is reachable; the two settings below take effect
        // only for the paper page.
        Intent intent = prepare("11");
        // The working answer address is kept so it can be restored once the failure has shown.
        String api = AppConfig.getInstance().getNativeUrl2();
        AppConfig.getInstance().setNativeUrl2("http://127.0.0.1:9/");
        // With the paper file hosts no longer proxied, fetching the next question's audio fails.
        AppTestSupport.proxyAppHosts(false);
        mPaper = Robolectric.buildActivity(TestPaperActivity.class, intent).setup();
        TestPaperActivity paper = mPaper.get();

        // The first answer cannot reach the server: 重新作答 sends it again.
        AlertDialog submitFailed = dialog("错误码：10099");
        // The address is restored before 重新作答 is pressed, so the resent answer reaches the server.
        AppConfig.getInstance().setNativeUrl2(api);
        submitFailed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Its next question's audio could not be fetched: 重新下载 tries again until it comes.
        AlertDialog downloadFailed = dialog("下一题的音频下载失败");
        // The resent first answer is stored, empty, while the second question's audio still cannot
        // be fetched.
        assertEquals("{1316401=}", ExamApi.answers("13811130002", "11").toString());
        downloadFailed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the pressed dialog is no longer the latest one, so the next dialog() call
        // finds the new failure and not the dismissed dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != downloadFailed);
        AlertDialog again = dialog("下一题的音频下载失败");
        // The hosts become reachable again only after the second failure, so the retry below is
        // the one that succeeds.
        AppTestSupport.proxyAppHosts(true);
        // The paper's clock runs on while the dialog is up: the second question starts from the time left then.
        long firstLeft = ExamApi.time("13811130002", "11");
        // Six seconds of wall-clock time pass while the dialog is up, not just the looper's clock.
        long until = System.currentTimeMillis() + 6000;
        waitFor(() -> System.currentTimeMillis() >= until);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> paper.findViewById(1316402) != null);
        waitFor(() -> ExamApi.answers("13811130002", "11").size() == 2);
        // The time left after the second answer must be at least 6 below the first reading: a
        // firstLeft of 120 allows at most 114.
        assertTrue(ExamApi.time("13811130002", "11") <= firstLeft - 6);
    }

    @Test
    public void nextLeavesTheQuestionItsAnswerGoesInForTheNextOneOnly() {
        StoredSession.signIn("13800000002", "13811130003");
        MockExamTestSupport.device();
        mPaper = Robolectric.buildActivity(TestPaperActivity.class, prepare("11")).setup();
        TestPaperActivity paper = mPaper.get();
        waitFor(() -> paper.findViewById(1316401) != null);
        // Next is pressed as soon as the first question appears.
        paper.findViewById(R.id.next_click).performClick();
        waitFor(() -> !ExamApi.answers("13811130003", "11").isEmpty());
        // Only 1316402 is stored; 1316401 is left without an answer.
        assertEquals("{1316402=}", ExamApi.answers("13811130003", "11").toString());
    }

    @Test
    public void twoSceneSectionsOneWithASingleInstructionAskEachQuestionOnce() {
        StoredSession.signIn("13800000002", "13811130004");
        MockExamTestSupport.device();
        // Paper 18 has the two scene sections named in the test's title.
        mPaper = Robolectric.buildActivity(TestPaperActivity.class, prepare("18")).setup();
        waitForAnswers("13811130004", "18", 2);
        assertEquals("{1316464=, 1316475=}", ExamApi.answers("13811130004", "18").toString());
        // The static question list that the answer home built for paper 18 holds two entries,
        // matching the two answers stored.
        assertEquals(2, AnswerHomeActivity.mFinalTestPaperLists.size());
        // The submit dialog is only waited for; the test ends without pressing it, and closePaper
        // tears the paper down.
        dialog("提交成功");
    }
}
