/*
 * Runs a timed mock exam one question at a time, playing recorded prompts, counting down
 * preparation and answer time, recording spoken answers for remote scoring and submitting each
 * answer before moving on. The TPViewController callback, tpViewController, picks a flow by
 * question category and starts an RxJava chain on an io thread. The chain plays audio through
 * AudioRecorder, sleeps through each countdown and, for spoken answers, starts an EngineManager
 * evaluation and blocks on mThreadLock until onResult wakes it. On the main thread the chain then
 * calls submitTestPagerInfo, whose success calls startSwitch to show the next question and
 * pre-download the audio of the one after. A separate thread counts down mTpCurrentTime and is
 * paused around evaluations and submissions, while a two-minute Timer and several failure dialogs
 * cover evaluations and requests that do not finish.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.core.AudioCompeleteCallback;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.caidou.common.web.DownLoadeManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.galnerex.caidou.entity.FileDownloadEntity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.a.EngineManager;
import com.ixnevel.mockexam.a.a.OemConfig;
import com.ixnevel.mockexam.remote.MockExamManager;
import com.ixnevel.mockexam.b.OnEngineEndListener;
import com.ixnevel.mockexam.b.OnEngineResultListener;
import com.ixnevel.mockexam.util.TestPaperDownloadHelper;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mockexam.entity.TPAnswersEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several threads touch this activity's state: the main thread, one io thread per running question
 * chain, the engine callbacks, a java.util.Timer thread for the evaluation timeout, and the
 * total-time thread. Field writes from the io thread reach views only through runOnUiThread.
 */
public class TestPaperActivity extends BaseActivity implements OnEngineEndListener, OnEngineResultListener, TPViewController.TPViewControllerCallback {
    public static final String TAG = "TestPaperActivity";
    /**
     * Prefix that getAudioFilePath puts before every non-empty relative audio path of a question.
     */
    public static final String CAIDOU_URL = "http://data.sample.example";
    /**
     * Subdirectory used both for downloaded question audio and for the start and stop recording
     * cue files.
     */
    public static final String FILE_DIR = "mold_test_record";

    /**
     * Extra keys written by startActivity and read back in onCreate.
     */
    public static final String EXTRA_PUBLISH_ENTITY = "com.example.moldtest.ui.mockexam.publish.publish";
    public static final String EXTRA_CURRENT_POS = "com.example.moldtest.ui.mockexam.current_pos";
    public static final String EXTRA_FINAL_PAPER_LIST = "com.example.moldtest.ui.mockexam.final_paper";
    public static final String EXTRA_TP_TOTAL_TIME = "com.example.moldtest.ui.mockexam.tp_total_time";
    public static final String EXTRA_TP_START_TIME = "com.example.moldtest.ui.mockexam.tp_start_time";
    public static final String EXTRA_TP_TASK_ID = "com.example.moldtest.ui.mockexam.task_id";
    /**
     * Monitor for the handshake between an answering io thread and the engine: the answering
     * thread waits on it in waitForResult and onResult calls notify on it.
     */
    private final Object mThreadLock = new Object();
    /**
     * Guards isStopTotalTimeThread and is the monitor the total-time thread waits on while paused.
     */
    private final Object mTPTotalTimeLock = new Object();
    private ImageView mBackView;// 返回按钮
    private View mStudentSettingView;// 右侧的学生设置按钮
    private TextView mTapTitle;// tap条的标题
    private TextView mTapTimeView;// tap条倒计时时间
    private ImageView mTapPicView;// tap条的图片
    private FrameLayout mCoreLayout;// 填充试题的容器
    private Button mNextClick;// 下一题的按钮
    private View mRecordingIconLayout;// 录音中的图标
    private TPViewController mTPViewController;// 填充试题view的方法工具
    /**
     * Questions indexed by mCurrentQuestionPosition; onCreate takes them from AnswerHomeActivity's
     * static list, and the view controller and the download helper get the same list.
     */
    private List<TestPaperEntity> mFinalTestPaperLists;
    /**
     * Replaced by each flow's submit step just before submitTestPagerInfo. The choice retry in
     * submitTPinfoFailureDialog sends this same list again.
     */
    private List<TPAnswersEntity> mSubmitAnswerList;
    private PublishEntity mPublishEntity;
    private RecordProgress mRecordProgressView;
    private EngineManager mEngineManager;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Deadline text shown in the exit dialog; read from the EXTRA_TP_START_TIME extra.
     */
    private String mTPResultEndTime;

    /**
     * 试卷录音播放播放器
     */
    private List<AudioRecorder> mAudioRecorders = Collections.synchronizedList(new ArrayList<>());

    /**
     * 下一题音频预下载是否成功
     */
    final boolean[] isFilePreloadSuccess = {true};

    /**
     * The question list is not put in the intent; onCreate reads it from AnswerHomeActivity, so
     * that list must be filled before this is called.
     */
    public static void startActivity(Activity activity, PublishEntity publish, int currentPos, long totalTime, String startTime, String taskId) {
        Intent intent = new Intent(activity, TestPaperActivity.class);
        intent.putExtra(EXTRA_PUBLISH_ENTITY, publish);
        intent.putExtra(EXTRA_CURRENT_POS, currentPos);
        intent.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_TP_START_TIME, startTime);
        intent.putExtra(EXTRA_TP_TASK_ID, taskId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on so the display does not sleep during long unattended countdowns.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕长亮
        setContentView(R.layout.activity_test_pager);
        /**
         * 得到传过来的参数
         */
        mPublishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        mFinalTestPaperLists = getIntent().getParcelableArrayListExtra(EXTRA_FINAL_PAPER_LIST);
        // Index of the first question to show; startSwitch(true, false) below shows this index
        // without incrementing it.
        mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        // Total exam time, counted down by one per second by the total-time thread and sent with
        // each submission.
        mTPTotalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        /**
         * 试卷的Entity
         */
        mFinalTestPaperLists = AnswerHomeActivity.mFinalTestPaperLists;
        /**
         * 页面控件
         */
        mBackView = (ImageView) findViewById(R.id.back);
        mTitleNameView = (TextView) findViewById(R.id.title_name);
        mStudentSettingView = findViewById(R.id.student_setting);

        mCoreLayout = (FrameLayout) findViewById(R.id.core_layout);
        mNextClick = (Button) findViewById(R.id.next_click);
        mRecordingIconLayout = findViewById(R.id.recording_icon);
        mRecordProgressView = (RecordProgress) findViewById(R.id.btn_record_play);

        /**
         * 各种控制器和类的初始化
         */
        mTPViewController = new TPViewController(this, mCoreLayout, mFinalTestPaperLists);
        // The engine is created here but init runs later, after the listeners are registered in
        // setListener.
        mEngineManager = new EngineManager(this);
        mCompositeDisposable = new CompositeDisposable();

        getToolbar(true, "答题中");
        setTapTitleView("请听提示...", R.drawable.ic_mock_play);
        setListener();
        mStudentSettingView.setVisibility(View.GONE);
        mRecordingIconLayout.setVisibility(View.GONE);

        mEngineManager.init();
        // Must run after the views, the controller and the engine exist. startDown true keeps the
        // passed position, builds its view and pre-downloads the following question's audio.
        startSwitch(true, false);
        // Copies mTPTotalTime into mTpCurrentTime and starts the per-second countdown thread.
        startTotalTimeThread();
    }

    /**
     * Wires the back and next buttons and registers this activity for view-controller and engine
     * callbacks. Without that registration no question flow and no evaluation result would reach
     * this class.
     */
    private void setListener() {
        mBackView.setOnClickListener(view -> closeTPActivityDialog());
        mNextClick.setOnClickListener(view -> {
            // Advances and builds the next view without submitting. The chain of the current
            // question is cleared first, so it neither submits nor advances later.
            mCompositeDisposable.clear();
            // This path calls the view controller directly rather than startSwitch, so it starts
            // no pre-download and does not touch the saved time snapshot in mCurrentTime.
            ++mCurrentQuestionPosition;
            mTPViewController.createBaseViewForType(mCurrentQuestionPosition);
        });

        mTPViewController.setTPViewControllerCallback(this);
        mEngineManager.addOnEndListener(this);
        mEngineManager.addOnResultListener(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: mIsActivity is cleared first so running steps stop starting playback.
        // Disposing the chains interrupts their io threads, then the total-time thread, the
        // timeout timer, all players and the engine are stopped before the event is posted.
        super.onDestroy();
        mIsActivity = false;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        closeTotalTimeThread();
        cancelProgressTimer(-1);
        closeRecorder();
        cancelRecordEngineManager();
        if (mRecordProgressView != null) {
            mRecordProgressView.release();
        }
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50106));
    }

    /**************************************************************************************************************************************************
     * **************                                                                                                              试题控制															      **********
     **************************************************************************************************************************************************/

    /**
     * 试题控制的流程
     */
    @Override
    public void tpViewController(TestPaperEntity tpEntity, View tpRootView) {
        Log.w(TAG, "tpViewController: " + tpEntity);
        // Kept so that submitTPinfoFailureDialog can choose between resubmitting and replaying the
        // question.
        mCategory = tpEntity.category;
        // Any category not listed starts no chain, so such a question neither submits nor advances
        // by itself.
        switch (mCategory) {
            case 106:// 选择类试题
                controllerChoice(tpEntity, tpRootView);
                break;
            case 160:// 朗读类试题
                controllerReadAloud(tpEntity, tpRootView);
                break;
            case 161:// 情景词句
                controllerScene(tpEntity, tpRootView);
                break;
            case 162:// 口语对话
                controllerOral(tpEntity, tpRootView);
                break;
            default:
                break;
        }
    }

    /**
     * 选择类题型流程控制
     */
    public void controllerChoice(TestPaperEntity tpEntity, View tpRootView) {
        // stitleType 31 takes the single-question path; every other value is treated as a question
        // with child items.
        if (tpEntity.stitleType == 31) {// 单个选择题
            // Every doOnNext step runs in turn on the same io thread and blocks with Thread.sleep,
            // so the steps keep their listed order and the submit step runs on the main thread
            // only after the last countdown.
            mCompositeDisposable.add(Observable.just(31)
                    .subscribeOn(Schedulers.io())//(1. 试题描述播放)
                    .doOnNext(tpType -> playDescribe(tpEntity, tpRootView))//(2. 准备时间等待)
                    .doOnNext(tpType -> playWaitTime(tpEntity))//(3. 试题音频播放)
                    .doOnNext(tpType -> choicePlayCore31And21(tpEntity, tpEntity, tpRootView))//(4. 作答时间)
                    .doOnNext(tpType -> playAnswerTime("作答时间", tpEntity))//(5. 提交试题信息)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> choiceSubmitSingleQuestion(tpEntity, tpRootView))
            );
        } else {// 含多个子项的选择题
            // Wait time, audio and answer time of the multi-item flow come from the first child's
            // description. With no children, a newly constructed entity is used, so those values
            // are whatever its constructor leaves.
            List<TestPaperEntity> child = tpEntity.child;
            TestPaperEntity tpChildEntity = new TestPaperEntity();
            if (child != null && child.size() >= 1) {
                tpChildEntity = child.get(0).description;
            }
            // Effectively final copy so that the lambdas below can capture the chosen entity.
            final TestPaperEntity finalTpChildEntity = tpChildEntity;
            mCompositeDisposable.add(Observable.just(21)
                    .subscribeOn(Schedulers.io())//(1. 试题描述播放)
                    .doOnNext(tpType -> playDescribe(tpEntity, tpRootView))//(2. 小题描述播放)
                    .doOnNext(tpType -> choicePlayCore21Describe(tpEntity, tpRootView))//(3. 子项小题等待)
                    .doOnNext(tpType -> playWaitTime(finalTpChildEntity))//(4. 子项小题播放)
                    .doOnNext(tpType -> choicePlayCore31And21(tpEntity, finalTpChildEntity, tpRootView))//(5. 子项小题作答)
                    .doOnNext(o -> playAnswerTime("作答时间", finalTpChildEntity))//(6. 提交试题信息)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> choiceSubmitChildQuestions(tpEntity, tpRootView))
            );
        }
    }

    /***
     * 情景词句流程控制
     *
     * @param tpEntity     试题
     * @param tpRootView   试题内容view的父布局view
     */
    public void controllerScene(TestPaperEntity tpEntity, View tpRootView) {
        // Unlike the other flows this one plays bigQuestion and bigQuestionDes rather than
        // description, then the sub-item prep, the question audio and the recorded answer.
        mCompositeDisposable.add(Observable.just(161)
                .subscribeOn(Schedulers.io())
                .doOnNext(tpType -> playDescribeNew(tpEntity, tpRootView))
                .doOnNext(tpType -> playScene161Describe(tpEntity, tpRootView))//情景词句子项描述的准备时间
                .doOnNext(tpType -> playScene161Audio(tpEntity, tpRootView))//情景词句音频播放
                .doOnNext(tpType -> playSceneAnswer(tpRootView, tpEntity))//录音作答
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Only the id of the evaluated question is submitted, with an empty result;
                    // mCurrentPaperId was set by onResult from the paper_id the engine returned.
                    if (mIsActivity) {
                        List<TPAnswersEntity> answersEntities = new ArrayList<>();
                        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
                        tpAnswersEntity.problemId = mCurrentPaperId;
                        tpAnswersEntity.result = "";
                        answersEntities.add(tpAnswersEntity);
                        mSubmitAnswerList = answersEntities;
                        submitTestPagerInfo();
                    }
                })
        );
    }

    /***
     * 情景词句子项描述：高亮前两个子项并倒计时全部子项的准备时间
     */
    private void playScene161Describe(TestPaperEntity tpEntity, View tpRootView) throws InterruptedException {
        // Highlights the views of the first two sub-items only, but counts down the sum of all
        // sub-items' wait times. Example: wait times 5 and 10 give one countdown of 15 one-second
        // steps, showing 14 down to 0.
        if (mIsActivity) {
            List<TestPaperEntity> describeForScene = tpEntity.questionDesFor161;
            if (tpEntity.isPlayer && describeForScene != null && describeForScene.size() > 0) {
                int waitTime = 0;
                int autoTextId1 = -1;
                int autoTextId2 = -1;
                for (int i = 0; i < describeForScene.size(); i++) {
                    TestPaperEntity tpChildEntity = describeForScene.get(i);
                    // Sub-item ids are parsed as ints and used as view ids inside tpRootView, so
                    // each id must be a numeric string.
                    if (i == 0) {
                        // Sub-item ids are also view ids inside tpRootView; a lone sub-item
                        // stands for both.
                        autoTextId1 = autoTextId2 = Integer.parseInt(tpChildEntity.id);
                    }
                    if (i == 1) {
                        autoTextId2 = Integer.parseInt(tpChildEntity.id);
                    }
                    waitTime += tpChildEntity.waitTime;
                }
                final int autoTextId1F = autoTextId1;
                final int autoTextId2F = autoTextId2;
                runOnUiThread(() -> {
                    TextView textView1 = (TextView) tpRootView.findViewById(autoTextId1F);
                    textView1.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
                    TextView textView2 = (TextView) tpRootView.findViewById(autoTextId2F);
                    textView2.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
                });
                // One step per second: the value is decremented before it is shown, so the last
                // tick displays zero.
                while (waitTime > 0) {
                    waitTime--;
                    setTapTitleView("准备时间：", TimeUtil.timeFormat(waitTime), R.drawable.ic_mock_time);
                    Thread.sleep(1000L);
                }
                // Returns both sub-item views to the dimmed colour once the shared countdown is
                // over.
                runOnUiThread(() -> {
                    TextView textView1 = (TextView) tpRootView.findViewById(autoTextId1F);
                    textView1.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
                    TextView textView2 = (TextView) tpRootView.findViewById(autoTextId2F);
                    textView2.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
                });
            }
        }
    }

    /**
     * Plays the big question audio and then its description audio, each followed by a sleep of its
     * playtime in seconds. A null part is skipped and takes no time; nothing happens unless
     * isPlayer is set.
     */
    private void playDescribeNew(TestPaperEntity tpEntity, View tpRootView) {
        if (mIsActivity) {
            TextView describeTitle = (TextView) tpRootView.findViewById(R.id.paper_title);
            TextView describeContent = (TextView) tpRootView.findViewById(R.id.paper_content);
            TestPaperEntity bigQuestion = tpEntity.bigQuestion;
            TestPaperEntity bigQuestionDes = tpEntity.bigQuestionDes;
            if (tpEntity.isPlayer) {
                runOnUiThread(() -> {
                    describeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
                    describeContent.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
                    setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                });
                if (bigQuestion != null) {
                    // The file path is resolved here on the io thread; only the playback call is
                    // posted to the main thread.
                    FileDownloadEntity describePath = getAudioFilePath(bigQuestion);
                    runOnUiThread(() -> {
                        audioRecorderPlay(describePath.filePath);
                    });
                    // The thread sleeps for playtime seconds instead of waiting for the playback
                    // callback, so the next step begins when playtime runs out whether or not the
                    // audio has finished.
                    try {
                        Thread.sleep((long) (bigQuestion.playtime * 1000));
                    } catch (Exception e) {
                    }
                }
                if (bigQuestionDes != null) {
                    FileDownloadEntity soundEngPath = getAudioFilePath(bigQuestionDes);
                    runOnUiThread(() -> {
                        audioRecorderPlay(soundEngPath.filePath);
                    });
                    try {
                        Thread.sleep((long) (bigQuestionDes.playtime * 1000));
                    } catch (Exception e) {
                    }
                }
                runOnUiThread(() -> {
                    describeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
                    describeContent.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
                });
            }
        }
    }


    /**
     * 选择类试题的音频播放，按播放次数重复
     */
    private void choicePlayCore31And21(TestPaperEntity tpEntity, TestPaperEntity tpChildEntity, View tpRootView) {
        // Highlights the choice views of the parent question while the child's audio repeats
        // playnumber times, each play followed by a playtime sleep. Example: playnumber 2 shows
        // the title with 第1遍 and then 第2遍; playnumber 1 adds no suffix.
        if (tpChildEntity != null) {
            updateChoiceViewColor(tpEntity, tpRootView, R.color.color_000000);
            double playAudioNumber = tpChildEntity.playnumber;
            for (int i = 0; i < playAudioNumber; i++) {
                String playAudioIndex = "";
                // The pass number is shown only when the audio repeats more than once.
                if (playAudioNumber > 1.0) {
                    playAudioIndex = "第" + (i + 1) + "遍";
                }
                setTapTitleView("请听题 " + playAudioIndex, R.drawable.ic_mock_play);
                audioRecorderPlay(getAudioFilePath(tpChildEntity).filePath);
                try {
                    Thread.sleep((long) (tpChildEntity.playtime * 1000.0));
                } catch (Exception e) {
                }
            }
            updateChoiceViewColor(tpEntity, tpRootView, R.color.color_000000_60);
        }
    }

    /**
     * 选择类试题多个子项的答案提交
     */
    private void choiceSubmitChildQuestions(TestPaperEntity tpEntity, View tpRootView) {
        // Builds one answer per child in child order, reading the selection from the
        // ListeningChoiceView whose id is the child's id. A child whose view is not found still
        // adds an entry with the default field values; an empty child list submits nothing, so the
        // exam does not advance.
        List<TestPaperEntity> child = tpEntity.child;
        if (child != null && child.size() > 0) {
            List<TPAnswersEntity> answersEntities = new ArrayList<>();
            for (int i = 0; i < child.size(); i++) {
                TestPaperEntity tpChildEntity = child.get(i);
                TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
                ListeningChoiceView tpChildView = (ListeningChoiceView) tpRootView.findViewById(Integer.parseInt(tpChildEntity.id));
                if (tpChildView != null) {
                    String answer = tpChildView.getCurrentItemEntity().answer;
                    // Null or empty selections are sent as an empty string.
                    answer = TextUtils.isEmpty(answer) ? "" : answer;
                    tpAnswersEntity.result = answer;
                    tpAnswersEntity.problemId = tpChildEntity.id;
                }
                answersEntities.add(tpAnswersEntity);
            }
            mSubmitAnswerList = answersEntities;
            submitTestPagerInfo();
        }
    }

    /***
     * 情景词句题目音频播放
     */
    private void playScene161Audio(TestPaperEntity tpEntity, View tpRootView) throws InterruptedException {
        // Highlights the view whose id is the question id plus one (id "500" means view 501),
        // counts down this question's own wait time, then plays its audio playnumber times.
        if (mIsActivity) {
            runOnUiThread(() -> {
                TextView viewById = (TextView) tpRootView.findViewById(Integer.parseInt(tpEntity.id) + 1);
                viewById.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
            });
            // The loop runs while the value is above zero, so a fractional time such as 2.5 still
            // takes three one-second steps.
            double waitTime = tpEntity.waitTime;
            while (waitTime > 0) {
                waitTime--;
                setTapTitleView("准备时间：", TimeUtil.timeFormat(waitTime), R.drawable.ic_mock_time);
                Thread.sleep(1000L);
            }
            String soundEngPath = getAudioFilePath(tpEntity).filePath;
            for (int i = 0; i < tpEntity.playnumber; i++) {
                if (tpEntity.playnumber > 1) {
                    setTapTitleView("请听题 第" + (i + 1) + "遍", R.drawable.ic_mock_play);
                } else {
                    setTapTitleView("请听题", R.drawable.ic_mock_play);
                }
                runOnUiThread(() -> {
                    audioRecorderPlay(soundEngPath);
                });
                Thread.sleep((long) (tpEntity.playtime * 1000));
            }
        }
    }

    /**
     * After the start cue, recording and evaluation begin on the main thread while the progress
     * bar and the countdown both run for answerTime seconds. The thread then stops recording,
     * plays the stop cue and waits for the result.
     */
    private void playSceneAnswer(View tpRootView, TestPaperEntity tpEntity) throws InterruptedException {
        if (mIsActivity) {
            // The lock is held from the start cue until waitForResult(). An onResult that arrives
            // early therefore blocks at its own synchronized block, rather than sending a notify()
            // before anyone is waiting.
            synchronized (mThreadLock) {
                playStartRecord();//开始录音音效播放
                runOnUiThread(() -> {
                    startSent(tpEntity);
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                });

                double answerTime = tpEntity.answerTime;

                /**
                 * 录音进度条按作答时间播放
                 */
                playRecordPlayView(answerTime);
                while (answerTime > 0) {
                    answerTime--;
                    setTapTitleView("录音时间：", TimeUtil.timeFormat(answerTime), R.drawable.ic_mock_time);
                    Thread.sleep(1000L);
                }

                runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));

                // The two-minute timeout starts before stopRecord, so an evaluation that never
                // reports back still ends in the failure dialog; 2 is only written to the log.
                runOnUiThread(() -> startProgressTimer(2));
                runOnUiThread(() -> stopRecord());
                playStopRecord();//停止录音音效播放
                // The flag is true except between an evaluation failure and its retry. Only then
                // is the loading dialog shown and the total timer paused until onResult resumes
                // it.
                if (mSSoundSDKFailureFlag) {
                    runOnUiThread(() -> DialogUtils.showLoadingDialog(this, "开始评测"));
                    stopTotalTimeThread();
                }
                waitForResult();
            }
        }
    }

    /**
     * 朗读类试题流程控制
     *
     * @param tpEntity 试题
     */
    public void controllerReadAloud(TestPaperEntity tpEntity, View tpRootView) {
        // Read-aloud order: section description, prompt items, the passage audio, then preparation
        // and recorded answer. The submit step sends only the evaluated question's id.
        mCompositeDisposable.add(Observable.just(31)
                .subscribeOn(Schedulers.io())
                .doOnNext(tpType -> playDescribe(tpEntity, tpRootView))
                .doOnNext(tpType -> playDescribeChild(tpEntity, tpRootView))
                .doOnNext(tpType -> playReadAloudPlayCore(tpEntity, tpRootView))
                .doOnNext(tpType -> playMatchPlayCore(tpEntity, tpRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> readAloudSubmitQuestion())
        );
    }

    /**
     * 口语对话
     *
     * @param tpEntity   试题
     * @param tpRootView 试题内容view的父布局view
     */
    public void controllerOral(TestPaperEntity tpEntity, View tpRootView) {
        // Oral order: description, prompt items, preparation countdown, then recorded answer. The
        // submission has the same shape as for read-aloud.
        mCompositeDisposable.add(Observable.just(31)
                .subscribeOn(Schedulers.io())
                .doOnNext(tpType -> playDescribe(tpEntity, tpRootView))
                .doOnNext(tpType -> playDescribeChild(tpEntity, tpRootView))
                .doOnNext(tpType -> playWaitTime(tpEntity))
                .doOnNext(tpType -> oralPlayCore(tpEntity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> oralSubmitQuestion())
        );
    }

    /*********************************************************************************************************************
     * 各种题型试题控制          播放模块
     *********************************************************************************************************************/

    /**
     * 准备时间倒计时
     *
     * @param tpEntity 试题
     */
    private void playWaitTime(TestPaperEntity tpEntity) {
        // Counts down waitTime one second per step through the tap bar. Example: 3 shows 2, 1 and
        // 0 as formatted by TimeUtil.timeFormat. A failed sleep is ignored and the loop goes on.
        if (mIsActivity) {
            double waitTime = tpEntity.waitTime; // waitTime作答准备时间
            while (waitTime > 0) {
                waitTime--;
                setTapTitleView("准备时间：", TimeUtil.timeFormat(waitTime), R.drawable.ic_mock_time);
                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 试题描述播放
     *
     * @param tpEntity   试题
     * @param tpRootView 试题内容view的父布局view
     */
    private void playDescribe(TestPaperEntity tpEntity, View tpRootView) {
        // description must be non-null because its sectionStr is read right away. getAudioFilePath
        // accepts a null sectionStr, but playDescribeUI reads its playtime when isPlayer is set.
        TextView describeTitle = (TextView) tpRootView.findViewById(R.id.paper_title);
        TextView describeContent = (TextView) tpRootView.findViewById(R.id.paper_content);
        TestPaperEntity describeSection = tpEntity.description;
        TestPaperEntity sectionStr = describeSection.sectionStr;
        FileDownloadEntity describePath = getAudioFilePath(describeSection);
        FileDownloadEntity soundEngPath = getAudioFilePath(sectionStr);
        playDescribeUI(tpEntity, describeTitle, describeContent, describePath, soundEngPath, sectionStr, describeSection);
    }

    private void playDescribeUI(TestPaperEntity tpEntity, TextView describeTitle, TextView describeContent, FileDownloadEntity describePath,
                                FileDownloadEntity soundEngPath, TestPaperEntity sectionStr, TestPaperEntity describeSection) {
        // Plays the section audio first and the description audio second, each followed by a sleep
        // of its playtime, with title and content highlighted throughout and dimmed at the end.
        if (mIsActivity && tpEntity.isPlayer) {
            runOnUiThread(() -> {
                describeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
                describeContent.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
                setTapTitleView("请听提示...", R.drawable.ic_mock_play);
                audioRecorderPlay(soundEngPath.filePath);
            });
            try {
                Thread.sleep((long) (sectionStr.playtime * 1000));
            } catch (Exception e) {
            }

            runOnUiThread(() -> audioRecorderPlay(describePath.filePath));

            try {
                Thread.sleep((long) (describeSection.playtime * 1000));
            } catch (Exception e) {
            }

            runOnUiThread(() -> {
                describeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
                describeContent.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
            });
        }
    }

    private void playBasePlay() {
    }

    /**
     * 试题子项提示音频播放
     *
     * @param tpEntity   试题
     * @param tpRootView 试题内容view的父布局view
     */
    private void playDescribeChild(TestPaperEntity tpEntity, View tpRootView) {
        // Only the first prompt item's view is highlighted, for the whole run of prompts. Each
        // prompt is then played in list order with a sleep of its own playtime.
        List<TestPaperEntity> promptChilds = tpEntity.promptChilds;
        if (promptChilds != null && promptChilds.size() > 0) {
            runOnUiThread(() -> {
                TextView viewById = (TextView) tpRootView.findViewById(Integer.parseInt(promptChilds.get(0).id));
                viewById.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
            });
            for (int i = 0; i < promptChilds.size(); i++) {
                FileDownloadEntity audioFilePath = getAudioFilePath(promptChilds.get(i));
                audioRecorderPlay(audioFilePath.filePath);
                double playtime = promptChilds.get(i).playtime;
                try {
                    Thread.sleep((long) (playtime * 1000));
                } catch (Exception e) {
                }
            }
            runOnUiThread(() -> {
                TextView viewById = (TextView) tpRootView.findViewById(Integer.parseInt(promptChilds.get(0).id));
                viewById.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
            });
        }
    }

    /**
     * 选择类试题小题描述播放
     */
    private void choicePlayCore21Describe(TestPaperEntity tpEntity, View tpRootView) {
        // Plays the parent question's own audio while the small content view is highlighted. That
        // view may not exist in the layout, hence the null checks.
        TextView childPaperContent = (TextView) tpRootView.findViewById(R.id.paper_content_small);
        runOnUiThread(() -> {
            setTapTitleView("请听提示...", R.drawable.ic_mock_play);
            if (childPaperContent != null) {
                childPaperContent.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
            }
        });

        audioRecorderPlay(getAudioFilePath(tpEntity).filePath);
        try {
            Thread.sleep((long) (tpEntity.playtime * 1000.0));
        } catch (Exception e) {
        }
        runOnUiThread(() -> {
            if (childPaperContent != null) {
                childPaperContent.setTextColor(ContextCompat.getColor(this, R.color.color_000000_60));
            }
        });
    }

    /**
     * 选择类试题单个作答提交
     */
    private void choiceSubmitSingleQuestion(TestPaperEntity tpEntity, View tpRootView) {
        // Runs on the main thread after the chain; the choice view is looked up by the question
        // id, which must be numeric.
        ListeningChoiceView tpChildView = (ListeningChoiceView) tpRootView.findViewById(Integer.parseInt(tpEntity.id));
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
        answersEntities.add(tpAnswersEntity);
        String answer = tpChildView.getCurrentItemEntity().answer;
        answer = TextUtils.isEmpty(answer) ? "" : answer;
        tpAnswersEntity.result = answer;
        tpAnswersEntity.problemId = tpEntity.id;
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo();
    }

    /**
     * 朗读题音频播放
     *
     * @param tpEntity 试题
     */
    private void playReadAloudPlayCore(TestPaperEntity tpEntity, View tpRootView) throws InterruptedException {
        // Highlights the passage view and plays its audio, sleeping for playtime only when a file
        // path is present; otherwise the step ends at once.
        runOnUiThread(() -> {
            TextView viewById = (TextView) tpRootView.findViewById(Integer.parseInt(tpEntity.id));
            viewById.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
        });
        runOnUiThread(() -> setTapTitleView("请听题", R.drawable.ic_mock_play));
        String answerPath = getAudioFilePath(tpEntity).filePath;
        if (!TextUtils.isEmpty(answerPath)) {
            runOnUiThread(() -> audioRecorderPlay(answerPath));
            double playtime = tpEntity.playtime;
            Thread.sleep((long) (playtime * 1000));
        }
    }

    /**
     * 朗读准备时间等待后录音作答
     *
     * @param tpEntity 试题
     */
    private void playMatchPlayCore(TestPaperEntity tpEntity, View tpRootView) {
        // The preparation countdown runs before the passage is highlighted again and recording
        // starts.
        playWaitTime(tpEntity);
        runOnUiThread(() -> {
            TextView viewById = (TextView) tpRootView.findViewById(Integer.parseInt(tpEntity.id));
            viewById.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
        });
        readAloudPlayCore(tpEntity);
    }

    /**
     * 朗读提交
     */
    private void readAloudSubmitQuestion() {
        // mCurrentPaperId starts as an empty string and holds the paper_id of the latest
        // evaluation result.
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
        tpAnswersEntity.problemId = mCurrentPaperId;
        tpAnswersEntity.result = "";
        answersEntities.add(tpAnswersEntity);
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo();
    }

    /**
     * 口语对话 提交
     */
    private void oralSubmitQuestion() {
        List<TPAnswersEntity> answersEntities = new ArrayList<>();
        TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
        tpAnswersEntity.problemId = mCurrentPaperId;
        tpAnswersEntity.result = "";
        answersEntities.add(tpAnswersEntity);
        mSubmitAnswerList = answersEntities;
        submitTestPagerInfo();
    }

    /**
     * 口语对话 录音作答
     *
     * @param tpEntity 试题
     */
    private void oralPlayCore(TestPaperEntity tpEntity) {
        // The start cue plays and its sleep runs before the lock is taken, so the cue is not
        // picked up in the recording. The recording icon is hidden only after the result has woken
        // this thread.
        playStartRecord();//开始录音音效播放
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.VISIBLE));
        synchronized (mThreadLock) {
            // The evaluation is posted to the main thread while this thread holds mThreadLock. An
            // onResult that arrives early blocks at its synchronized block until waitForResult
            // releases the lock, so the notify cannot come before the wait.
            runOnUiThread(() -> startArticle(tpEntity));
            playAnswerTime("录音时间", tpEntity);
            runOnUiThread(() -> startProgressTimer(3));
            runOnUiThread(() -> stopRecord());
            playStopRecord();//停止录音音效播放
            if (mSSoundSDKFailureFlag) {
                runOnUiThread(() -> DialogUtils.showLoadingDialog(this, "开始评测"));
                stopTotalTimeThread();
            }
            waitForResult();
        }
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
    }

    /**
     * 朗读 录音作答
     *
     * @param tpEntity 试题
     */
    private void readAloudPlayCore(TestPaperEntity tpEntity) {
        // Same order as oralPlayCore, but the evaluation is a paragraph read-aloud built from
        // answerStr.
        playStartRecord();//开始录音音效播放
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.VISIBLE));
        // Same rule as the oral flow: startParagraph and waitForResult() share one hold of
        // mThreadLock.
        synchronized (mThreadLock) {
            runOnUiThread(() -> startParagraph(tpEntity));
            playAnswerTime("录音时间", tpEntity);
            runOnUiThread(() -> startProgressTimer(1));
            runOnUiThread(() -> stopRecord());
            playStopRecord();//停止录音音效播放
            if (mSSoundSDKFailureFlag) {
                runOnUiThread(() -> DialogUtils.showLoadingDialog(this, "开始评测"));
                /**
                 * 暂停总时间
                 */
                stopTotalTimeThread();
            }
            waitForResult();
        }
        runOnUiThread(() -> mRecordingIconLayout.setVisibility(View.GONE));
    }

    /**
     * 作答/录音时间倒计时
     *
     * @param tvName   倒计时标题
     * @param tpEntity 试题
     */
    private void playAnswerTime(String tvName, TestPaperEntity tpEntity) {
        // The progress bar gets answerTime seconds in milliseconds and the tap bar counts down the
        // same span. Example: 20 gives a 20000 ms bar and 20 one-second steps.
        double answerTime = tpEntity.answerTime;
        playRecordPlayView(answerTime);
        while (answerTime > 0) {
            answerTime--;
            setTapTitleView(tvName + "：", TimeUtil.timeFormat(answerTime), R.drawable.ic_mock_time);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 评测超时计时器
     */
    private void startProgressTimer(int recordType) {
        // Cancels any earlier timeout and schedules a one-shot task two minutes ahead. A new Timer
        // is created each time because a cancelled java.util.Timer cannot schedule again.
        // recordType is only logged.
        cancelProgressTimer(-1);
        LogUtils.debug(TAG, "start timer: " + recordType);
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        mUpdateProgressTimer.schedule(mProgressTimerTask, 120000L);
    }

    /**
     * 结束计时器
     */
    public void cancelProgressTimer(int recordType) {
        // Cancels both the timer and its task; the null checks cover calls made before any timer
        // was started, as from onDestroy.
        LogUtils.debug(TAG, "end timer: " + recordType);
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 取消录音评测
     */
    public void cancelRecordEngineManager() {
        if (mEngineManager != null) {
            mEngineManager.cancel();
        }
    }

    /**
     * Set true on construction and in onStart and cleared in onDestroy. Playback and most flow
     * steps check it before doing anything.
     */
    private boolean mIsActivity = true;
    private ProgressTimerTask mProgressTimerTask;

    public void stopRecord() {
        if (mEngineManager != null) {
            mEngineManager.stop();
        }
    }


    /***************************************************************************************************
     ***************************************  录音相关逻辑【不能随意修改】     *****************************
     ***************************************************************************************************/

    /**
     * 口语对话评测
     */
    private void startArticle(TestPaperEntity bigTpEntity) {
        // answer is parsed as a JSON array for lm; if parsing fails, an empty array is sent. The
        // question id goes out as both paper_id and problem_id, and onResult reads paper_id back
        // from params.request.
        String answer = bigTpEntity.answer;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w(TAG, "answer: " + jsonArray.toString());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coreType", "en.pict.score")//评测类型
                    .put("rank", 100)//满分值
                    .put("precision", 0.5)//精度
                    .put("paper_id", bigTpEntity.id)
                    .put("lm", jsonArray)
                    .put("ginger_mode", "Asynchrony")
                    .put("atype", bigTpEntity.category)
                    .put("problem_id", bigTpEntity.id)
                    .put("student_id", SharedPreferencesUtilsManager.readStudentId())
                    .put("task_id", mPublishEntity.taskId)
                    .put("oem_id", OemConfig.OEM_ID);//账号ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("tester0000", "startArticle: " + jsonObject.toString());
        mEngineManager.startEvaluate(jsonObject);
    }


    /**
     * 段落朗读评测
     */
    public void startParagraph(TestPaperEntity smallTpEntity) {
        // Carriage returns, tabs and line feeds are removed from the reference text, so
        // "Hello\r\nworld" becomes "Helloworld". answerStr must not be null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coreType", "en.pred.score")//评测类型
                    .put("refText", smallTpEntity.answerStr.replace("\r", "").replace("\t", "").replace("\n", ""))//文章
                    .put("rank", 100)//满分值
                    .put("precision", 0.5)//精度
                    .put("symbol", 1)// 1自动加标点
                    .put("paper_id", smallTpEntity.id)
                    .put("ginger_mode", "Asynchrony")
                    .put("atype", smallTpEntity.category)
                    .put("problem_id", smallTpEntity.id)
                    .put("student_id", SharedPreferencesUtilsManager.readStudentId())
                    .put("task_id", mPublishEntity.taskId)
                    .put("oem_id", OemConfig.OEM_ID);//账号ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("tester0000", "startParagraph: " + jsonObject.toString());
        mEngineManager.startEvaluate(jsonObject);
    }

    /**
     * Builds the key-point list by splitting skeyPoint on "/" with one {"text": ...} object per
     * piece. Example: "a cat/the cat" gives two objects, while "a//b" also yields an empty middle
     * piece.
     */
    private void startSent(TestPaperEntity smallTpEntity) {
        String answer = smallTpEntity.answer;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("TestPaperActivity", "-------------answer: " + jsonArray.toString());

        // skeyPoint must not be null; String.split drops trailing empty pieces, so "a/b/" gives
        // two entries.
        String[] resultList = smallTpEntity.skeyPoint.split("/");

        JSONArray jsonArrayKey = new JSONArray();
        for (String s : resultList) {
            JSONObject keyText = new JSONObject();
            try {
                keyText.put("text", s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrayKey.put(keyText);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coreType", "en.pqan.score");//评测类型
            jsonObject.put("quest_ans", smallTpEntity.astring);
            jsonObject.put("precision", 0.5);//精度
            jsonObject.put("symbol", 1);//是否识别标点
            jsonObject.put("lm", jsonArray);
            jsonObject.put("key", jsonArrayKey);
            jsonObject.put("paper_id", smallTpEntity.id);
            jsonObject.put("ginger_mode", "Asynchrony");
            jsonObject.put("atype", smallTpEntity.category);
            jsonObject.put("problem_id", smallTpEntity.id);
            jsonObject.put("student_id", SharedPreferencesUtilsManager.readStudentId());
            jsonObject.put("task_id", mPublishEntity.taskId);
            jsonObject.put("oem_id", OemConfig.OEM_ID);//账号ID
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.w("tester0000", "startSent: " + jsonObject.toString());
        mEngineManager.startEvaluate(jsonObject);
    }


    /**
     * 评测结束模块
     */
    @Override
    public void onEnd(int code, String msg) {
        // Any end event cancels the timeout. Code 0 changes nothing else; any other code closes
        // the loading dialog and shows the failure dialog with that code. The UI work is posted to
        // the main thread.
        cancelProgressTimer(2);
        Log.w(TAG, "onEnd: " + code + " msg: " + msg);
        runOnUiThread(() -> {
            if (code != 0) {
                DialogUtils.closeLoadingDialog();
                ssoundFailureDialog(code);
                Log.w(TAG, "onEnd 评测失败：" + code + "  msg: " + msg);
            }
        });
    }

    /**
     * 评测成功结果模块
     *
     * @param json 评测结果
     */
    @Override
    public void onResult(JSONObject json) {
        // Cancels the timeout, closes the loading dialog and resumes the total timer, then records
        // the evaluated paper id and wakes the answering thread.
        cancelProgressTimer(3);
        Log.w(TAG, "onResult" + " 评测成功：" + json);
        runOnUiThread(() -> DialogUtils.closeLoadingDialog());
        notifyTotalTimeThread();

        /**
         * 获取当前评测的试题ID
         */
        JSONObject paramsJson = json.optJSONObject("params");
        if (paramsJson != null) {
            JSONObject requestJson = paramsJson.optJSONObject("request");
            if (requestJson != null) {
                String result = requestJson.optString("paper_id");
                // A result without params.request.paper_id keeps the previous mCurrentPaperId.
                if (!TextUtils.isEmpty(result)) {
                    mCurrentPaperId = result;
                }
            }
        }

        runOnUiThread(() -> DialogUtils.closeLoadingDialog());
        /**
         * 唤醒等待评测结果的作答线程
         */
        synchronized (mThreadLock) {
            // Only one question chain runs at a time, so at most one answering thread waits here;
            // notify wakes that one.
            mThreadLock.notify();
        }
    }

    /**
     * 作答线程等待评测结果
     */
    private void waitForResult() {
        // wait() needs mThreadLock to be held, so this is only called inside synchronized
        // (mThreadLock) blocks. It releases the lock and parks the answering io thread until
        // onResult calls notify(), or until its chain is cleared or disposed (the interrupt ends
        // the wait).
        try {
            mThreadLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts to the main thread. It cancels the engine and
     * shows the failure dialog with code 100201, as for any other failed evaluation.
     */
    class ProgressTimerTask extends TimerTask {
        private ProgressTimerTask() {
        }

        @Override
        public void run() {
            runOnUiThread(() -> {
                DialogUtils.closeLoadingDialog();
                cancelRecordEngineManager();
                ssoundFailureDialog(100201);
            });
        }
    }

    /**
     * 切换到下一题
     */
    private void startSwitch() {
        startSwitch(false, false);
    }

    /**
     * 切换到下一题，并预下载之后一题的音频
     */
    private void startSwitch(boolean startDown, boolean isReleaseRecoder) {
        // Advances only if the last pre-download succeeded; otherwise it shows the download
        // failure dialog. startDown true shows the current position without incrementing it, as on
        // first entry.
        mRecordingIconLayout.setVisibility(View.GONE);
        if (isFilePreloadSuccess[0]) {
            if (!startDown) {
                mCurrentQuestionPosition++;
            }
            Log.w(TAG, "跳转逻辑 size: " + mFinalTestPaperLists.size() + "  current size: " + mCurrentQuestionPosition);
            // Example: with 5 questions, position 5 exceeds the last index 4, so the exam is
            // finished and the completion dialog opens.
            boolean isOverUp = mCurrentQuestionPosition > (mFinalTestPaperLists.size() - 1);
            if (isOverUp) {
                setTapTitleView("完成试卷", R.drawable.ic_mock_time);
                testPaperCompleteDialog();
            } else {
                mTPViewController.createBaseViewForType(mCurrentQuestionPosition);
                // Retry paths pass true and restore the remaining time saved when this question
                // was first entered, giving back the time spent on the failed attempt. A normal
                // entry saves mTpCurrentTime, or mTPTotalTime when it is 0, as on the first call
                // before the timer thread has started.
                if (isReleaseRecoder) {
                    mTpCurrentTime = mCurrentTime;
                } else {
                    mCurrentTime = mTpCurrentTime == 0L ? mTPTotalTime : mTpCurrentTime;
                }
                // Pre-downloads the question after the one just shown; the outcome decides whether
                // the next startSwitch may advance.
                int nextIndex = mCurrentQuestionPosition + 1;
                if (nextIndex < mFinalTestPaperLists.size()) {
                    Log.w(TAG, "预下载 postion: " + nextIndex);
                    fileDownloadTask(nextIndex, false);
                }
            }
        } else {
            fileDownloadFailDialog();
        }
    }

    private void fileDownloadFailDialog() {
        // Exit finishes the activity; retry downloads the next question again with isSwitch true,
        // so a complete and successful download also advances.
        DialogUtils.createStandardDialog(this, "警告", "下一题的音频下载失败，是否要重新下载", "退出试卷", "重新下载", (dialog, which) -> {
            finish();
        }, (dialog, which) -> {
            fileDownloadTask(mCurrentQuestionPosition + 1, true);
        });
    }

    /**
     * 预下载指定题目的音频
     */
    private void fileDownloadTask(int nextIndex, boolean isSwitch) {
        // The flag is reset before downloading and cleared by any failed file. downloadCompleted
        // then decides: switching and success advance, switching and failure show the dialog
        // again, and a plain pre-download does nothing, leaving the flag for startSwitch to read.
        isFilePreloadSuccess[0] = true;
        TestPaperDownloadHelper.downloadPaperFiles(this, mFinalTestPaperLists, nextIndex, new DownLoadeManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String errorMsg, FileDownloadEntity downloadEntity) {
                Log.w(TAG, "downloadFilesFailed code: " + code + "  message: " + errorMsg);
                isFilePreloadSuccess[0] = false;
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
                Log.w(TAG, "downloadCompleted: " + downloadEntities);
                if (isFilePreloadSuccess[0] || !isSwitch) {
                    if (isSwitch) {
                        startSwitch(false, false);
                    }
                } else {
                    fileDownloadFailDialog();
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {
                Log.w(TAG, "downloadFilesSuccess: " + downloadEntity);
            }
        });
    }

    /**
     * Both buttons finish the activity; the confirm button also posts two events and opens the
     * exam records screen.
     */
    private void testPaperCompleteDialog() {
        DialogUtils.createStandardDialog(this, "提示", "提交成功，评分需要几分钟时间，前往模考记录查看结果", "", "确定", (dialog, which) -> {
            finish();
        }, (dialog, which) -> {
            finish();
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50105));
            MockExamRecordsActivity.startActivity(this);
        });
    }

    /**
     * 当前第几题
     */
    private int mCurrentQuestionPosition = 0;

    /***************************************************************************************************
     ***************************************  试题结果执行模块     ***************************************
     ***************************************************************************************************/
    private String mCurrentPaperId = "";
    /**
     * Category of the question now shown, set in tpViewController.
     */
    private int mCategory;

    /**
     * Chooses the audio path in the order soundEng, soundEngPieces, engPiecesUrl, prefixing a
     * non-empty path with CAIDOU_URL. A null entity returns a new entity without download info.
     */
    private FileDownloadEntity getAudioFilePath(TestPaperEntity tpEntity) {
        FileDownloadEntity taskManageBean = new FileDownloadEntity();
        if (tpEntity != null) {
            String answerFileUrl;
            if (!TextUtils.isEmpty(tpEntity.soundEng)) {
                answerFileUrl = tpEntity.soundEng;
            } else {
                if (!TextUtils.isEmpty(tpEntity.soundEngPieces)) {
                    answerFileUrl = tpEntity.soundEngPieces;
                } else {
                    answerFileUrl = tpEntity.engPiecesUrl;
                }
            }
            answerFileUrl = TextUtils.isEmpty(answerFileUrl) ? "" : CAIDOU_URL + answerFileUrl;
            taskManageBean.setFileDownloadInfo(this, "", answerFileUrl, FILE_DIR);
        }
        return taskManageBean;
    }

    /**
     * 播放试卷文件路径
     *
     * @param filePath 文件路径
     */
    private void audioRecorderPlay(String filePath) {
        audioRecorderPlay(filePath, null);
    }

    /**
     * Cleared by ssoundFailureDialog and set again by both retry paths. While it is false the
     * answering flows skip the loading dialog and the timer pause before they wait for a result.
     */
    private boolean mSSoundSDKFailureFlag = true;

    /**
     * 播放试卷文件路径，播放完成后回调
     *
     * @param filePath               文件路径
     * @param audioCompeleteCallback 播放完成回调
     */
    private void audioRecorderPlay(String filePath, AudioCompeleteCallback audioCompeleteCallback) {
        // Stops every active player first, so only one file plays at a time. No new player starts
        // once mIsActivity is false; the new player stays in mAudioRecorders until completion,
        // error or closeRecorder removes it.
        closeRecorder();
        if (mIsActivity) {
            AudioRecorder audioRecorder = new AudioRecorder();
            audioRecorder.onPlay(true, filePath);
            AudioStateCallback audioStateCallback = new AudioStateCallback() {
                @Override
                public void audioUrlDuration(long l) {
                    Log.d(TAG, "audioUrlDuration 获得音频长度：" + l + "  filePath: " + filePath);
                }

                @Override
                public void audioPlayError() {
                    Log.d(TAG, "audioPlayError 音频播放失败：" + filePath);
                    mAudioRecorders.remove(audioRecorder);
                }

                @Override
                public void audioPlayCompelete() {
                    Log.d(TAG, "audioPlayCompelete 音频播放成功：" + filePath);
                    if (audioCompeleteCallback != null) {
                        audioCompeleteCallback.audioPlayCompelete();
                    }
                    // Unregisters the callback and drops the player from the list once playback
                    // finishes, so closeRecorder does not stop it again.
                    audioRecorder.unregist(this);
                    mAudioRecorders.remove(audioRecorder);
                }
            };
            audioRecorder.regist(audioStateCallback);
            mAudioRecorders.add(audioRecorder);
        }
    }

    /**
     * 播放试卷文件
     *
     * @param fileDescriptor 文件描述符
     */
    private void audioRecorderPlay(FileDescriptor fileDescriptor) {
        audioRecorderPlay(fileDescriptor, null);
    }

    /**
     * 播放试卷文件，播放完成后回调
     *
     * @param fileDescriptor         文件描述符
     * @param audioCompeleteCallback 播放完成回调
     */
    private void audioRecorderPlay(FileDescriptor fileDescriptor, AudioCompeleteCallback audioCompeleteCallback) {
        // Same tracking as the path-based variant, but it plays from a file descriptor and has no
        // mIsActivity check.
        closeRecorder();
        AudioRecorder audioRecorder = new AudioRecorder();
        audioRecorder.onPlay(true, fileDescriptor);
        AudioStateCallback audioStateCallback = new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long l) {
                Log.d(TAG, "audioUrlDuration 获得音频长度：" + l + "  filePath: " + fileDescriptor);
            }

            @Override
            public void audioPlayError() {
                Log.d(TAG, "audioPlayError 音频播放失败：" + fileDescriptor);
                mAudioRecorders.remove(audioRecorder);
            }

            @Override
            public void audioPlayCompelete() {
                Log.d(TAG, "audioPlayCompelete 音频播放成功：" + fileDescriptor);
                if (audioCompeleteCallback != null) {
                    audioCompeleteCallback.audioPlayCompelete();
                }
                audioRecorder.unregist(this);
                mAudioRecorders.remove(audioRecorder);
            }
        };
        audioRecorder.regist(audioStateCallback);
        mAudioRecorders.add(audioRecorder);
    }


    /**************************************************************************************************************************************************
     * **************                                                                                                           试卷提交答案模块                                                                                                                   **********
     **************************************************************************************************************************************************/
    private long mCurrentTime = 0L;

    /**
     * 分段提交试题答案
     */
    private void submitTestPagerInfo() {

        // Pauses the total timer during the request. The remaining time goes out as time, and
        // completed is "1" only for the last question; example: with 5 questions, position 4 sends
        // "1" and earlier positions send "-1".
        setTapTitleView("试题提交中...", R.drawable.ic_mock_time);
        DialogUtils.showLoadingDialog(this, "试题提交中...");
        stopTotalTimeThread();

        String accessToken = Student.GetInstance().GetDescription(this).getAccessToken();
        String taskId = mPublishEntity.taskId;
        String time = String.valueOf(mTpCurrentTime);
        String completed = "-1";
        if (mCurrentQuestionPosition == mFinalTestPaperLists.size() - 1) {
            completed = "1";
        }
        Map<String, String> answers = parseHttpPost(mSubmitAnswerList);
        Log.w(TAG, "startTestPager 分段提交\n" +
                "answers: " + answers + "\n" +
                "taskId: " + taskId + "\n" +
                "time: " + time + "\n" +
                "completed: " + completed);
        RetrofitRequestManager<String> retrofitRequestManager = new RetrofitRequestManager<>(this);
        retrofitRequestManager.setSourceObservable(MockExamManager.getInstance().submitTask(accessToken, taskId, time, completed, answers));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String json) {
                DialogUtils.closeLoadingDialog();
                Log.d(TAG, "startTestTask onSuccess: " + json);
                // Success advances to the next question and then resumes the total timer, which
                // startSwitch does not do.
                startSwitch(false, false);
                notifyTotalTimeThread();
            }

            @Override
            public void onFailure(String code, String msg, boolean isHappenError) {
                Log.d(TAG, "startTestTask onFailure: " + code + "  message: " + msg);
                DialogUtils.closeLoadingDialog();
                submitTPinfoFailureDialog(code, isHappenError);
            }
        });
        retrofitRequestManager.subscribe();
    }

    private void submitTPinfoFailureDialog(String code, boolean isHappenError) {
        // A transport error shows 10099 in place of the server code. Retry resumes the timer;
        // choice questions resend the stored answers, while spoken categories replay the question.
        DialogUtils.createStandardDialog(this, "警告", "网络异常，请检查您的网络\n错误码：" + (isHappenError ? "10099" : code), "退出试卷", "重新作答", (dialog, which) -> {
            finish();
        }, (dialog, which) -> {
            notifyTotalTimeThread();
            DialogUtils.closeLoadingDialog();
            switch (mCategory) {
                case 106:// 选择类试题
                    submitTestPagerInfo();
                    break;
                case 160:// 朗读类试题
                case 161:// 情景词句
                case 162:// 口语对话
                    mSSoundSDKFailureFlag = true;
                    // Decrementing here cancels out the increment in startSwitch, so the same
                    // question is rebuilt. Example: position 3 becomes 2 and then 3 again, with
                    // its saved remaining time restored.
                    mCurrentQuestionPosition--;
                    startSwitch(false, true);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Flattens answers into indexed form fields, two per answer: answers[0][result] and
     * answers[0][problem_id] for the first entry. Null or empty input gives an empty map.
     */
    private Map<String, String> parseHttpPost(List<TPAnswersEntity> answersEntities) {
        // 参数
        Map<String, String> paramValuesMap;

        if (answersEntities != null && answersEntities.size() > 0) {
            // A TreeMap orders keys as strings, so answers[10] sorts before answers[2]; the index
            // lives in the key, not in the map order.
            paramValuesMap = new TreeMap<>();
            for (int i = 0; i < answersEntities.size(); i++) {
                TPAnswersEntity tpChildEntity = answersEntities.get(i);
                paramValuesMap.put("answers[" + i + "][result]", tpChildEntity.result);
                paramValuesMap.put("answers[" + i + "][problem_id]", tpChildEntity.problemId);
            }
        } else {
            paramValuesMap = new TreeMap<>();
        }

        return paramValuesMap;
    }

    /**************************************************************************************************************************************************
     * **************                                                                                                          播放UI控制模块															      **********
     **************************************************************************************************************************************************/

    /**
     * 设置试卷标题
     *
     * @param tapTitle 标题类型
     * @param resId    资源ID
     */
    private void setTapTitleView(String tapTitle, int resId) {
        setTapTitleView(tapTitle, "", resId);
    }

    /**
     * Everything is posted to the main thread, so the io-thread flows may call this. The views are
     * looked up on first use, and an empty time hides the time view with INVISIBLE, which keeps
     * its layout space.
     */
    private void setTapTitleView(String tapTitle, String time, int resId) {
        runOnUiThread(() -> {
            if (mTapTitle == null) {
                mTapTitle = (TextView) findViewById(R.id.tap_title);
            }
            if (mTapTitle != null) {
                mTapTitle.setText(tapTitle);
            }
            if (mTapPicView == null) {
                mTapPicView = (ImageView) findViewById(R.id.tap_pic);
            }
            if (mTapPicView != null) {
                mTapPicView.setImageResource(resId);
            }
            if (mTapTimeView == null) {
                mTapTimeView = (TextView) findViewById(R.id.tap_time);
            }
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(time)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(time);
                }
            }
        });
    }

    /**
     * 选择类习题当前播放状态对应颜色字体
     *
     * @param tpEntity   试题
     * @param tpRootView 试题内容view的父布局view
     * @param color      颜色资源ID
     */
    private void updateChoiceViewColor(TestPaperEntity tpEntity, View tpRootView, int color) {

        // A single choice question colours its one view; otherwise every child's view is coloured.
        // All ids must be numeric and their views must exist, since the casts are used without a
        // null check.
        runOnUiThread(() -> {
            if (tpEntity.stitleType == 31) {
                ListeningChoiceView tpChildView = (ListeningChoiceView) tpRootView.findViewById(Integer.parseInt(tpEntity.id));
                tpChildView.setChoiceTextColor(ContextCompat.getColor(this, color));
            } else {
                /**
                 * 选择题子项的控制
                 */
                List<TestPaperEntity> child = tpEntity.child;
                if (child != null && child.size() > 0) {
                    for (int i = 0; i < child.size(); i++) {
                        ListeningChoiceView tpChildView = (ListeningChoiceView) tpRootView.findViewById(Integer.parseInt(child.get(i).id));
                        tpChildView.setChoiceTextColor(ContextCompat.getColor(this, color));
                    }
                }
            }
        });
    }

    private Timer mUpdateProgressTimer;
    /**
     * Clears the success flag so the next answering flow skips the loading dialog and timer pause,
     * and stops the timeout so it cannot raise a second dialog.
     */
    private void ssoundFailureDialog(int code) {
        mSSoundSDKFailureFlag = false;
        cancelProgressTimer(1);
        DialogUtils.createStandardDialog(this, "警告", "网络异常，请检查您的网络\n错误码：" + code, "退出试卷", "重新作答", (dialog, which) -> {
            finish();
        }, (dialog, which) -> {
            // The failed question's chain, still waiting for a result, is cleared (its wait is
            // interrupted), so only the new attempt waits for the next one.
            mCompositeDisposable.clear();
            mSSoundSDKFailureFlag = true;
            mCurrentQuestionPosition--;
            startSwitch(false, true);
            notifyTotalTimeThread();
        });
    }


    /**
     * 以10毫秒为步长休眠指定毫秒数
     *
     * @param millis 毫秒数
     */
    private static void threadTimer(int millis) {
        int seconds = millis / 1000;
        while (millis > 0) {
            if (millis < seconds * 1000) {
                seconds -= 1;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            millis -= 10;
        }
    }

    /**
     * 关闭所有播放，回收机制
     */
    private void closeRecorder() {
        // Walks the list backwards so that removing entries does not shift those not yet visited.
        // onPlay(false, "") stops each player.
        for (int i = mAudioRecorders.size() - 1; i >= 0; i--) {
            AudioRecorder audioRecorder = mAudioRecorders.get(i);
            if (audioRecorder != null) {
                audioRecorder.onPlay(false, "");
                mAudioRecorders.remove(audioRecorder);
            }
        }
    }

    /**
     * 退出作答确认弹窗
     */
    private void closeTPActivityDialog() {
        // Exit finishes the activity; continuing does nothing and leaves the running question flow
        // as it is.
        DialogUtils.createStandardDialog(this, "退出作答吗？", "请在" + mTPResultEndTime + "前提交试卷，时间到系统会自动收卷", "退出", "继续作答", (dialog, which) -> {
            finish();
        }, (dialog, which) -> {
        });
    }


    /**
     * Countdown thread started by startTotalTimeThread; it runs until isTimer is cleared.
     */
    private Thread mTotalTimeThread;
    /**
     * Loop condition of the total-time thread; cleared only by closeTotalTimeThread.
     */
    private boolean isTimer = true;
    /**
     * Remaining exam time, decremented each second and sent as time on each submission.
     */
    private long mTpCurrentTime;
    private long mTPTotalTime;
    /**
     * Pause flag read by the total-time thread at the start of each loop, under mTPTotalTimeLock.
     */
    private boolean isStopTotalTimeThread;

    /**
     * 试卷记时器开始
     */
    private void startTotalTimeThread() {
        // Each loop waits while paused, then sleeps one second and decrements, never going below
        // zero. Example: 3 gives 2, 1, 0, 0. A pause set mid-loop takes effect only at the next
        // check, so one more decrement can happen after it.
        mTpCurrentTime = mTPTotalTime;
        mTotalTimeThread = new Thread() {
            @Override
            public void run() {
                while (isTimer) {
                    synchronized (mTPTotalTimeLock) {
                        if (isStopTotalTimeThread) {
                            try {
                                mTPTotalTimeLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    mTpCurrentTime--;
                    if (mTpCurrentTime <= 0) {
                        mTpCurrentTime = 0;
                    }
                    Log.w(TAG, "mTime: " + (mTpCurrentTime));
                }
            }
        };
        mTotalTimeThread.start();
    }

    /**
     * 试卷记时器暂停
     */
    private void stopTotalTimeThread() {
        // Only sets the flag; the thread blocks when it next reaches its check.
        synchronized (mTPTotalTimeLock) {
            isStopTotalTimeThread = true;
        }
    }

    /**
     * 试卷记时器唤醒
     */
    private void notifyTotalTimeThread() {
        // Clears the flag and wakes the thread if it is waiting; a notify with no waiter has no
        // effect because the cleared flag is what keeps it running.
        synchronized (mTPTotalTimeLock) {
            isStopTotalTimeThread = false;
            mTPTotalTimeLock.notify();
        }
    }

    /**
     * 试卷记时器关闭
     */
    private void closeTotalTimeThread() {
        // With the loop flag cleared and the thread woken, it finishes its current sleep and
        // decrement and then leaves the loop.
        isTimer = false;
        /**
         * 唤醒可能处于等待状态的计时线程，使其退出
         */
        notifyTotalTimeThread();
    }

    /**
     * 播放录音进度条
     *
     * @param playtimeS 时长（秒）
     */
    private void playRecordPlayView(double playtimeS) {
        // Sets the bar's duration in milliseconds, for example 15.5 seconds becomes 15500, and
        // starts it on the main thread.
        if (mIsActivity) {
            runOnUiThread(() -> {
                mRecordProgressView.setContinuedTime((long) (playtimeS * 1000));
                mRecordProgressView.start();
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets mIsActivity back to true; only onDestroy sets it to false.
        mIsActivity = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 开始录音的提示音
     */
    private void playStartRecord() {
        // The start cue is read from FILE_DIR inside the app's files directory, and the fixed
        // sleep keeps the thread busy for the cue before the caller starts recording.
        String startCuePath = FileDownloadEntity.getFilesDir(this).getPath() + "/" + FILE_DIR + "/" + "startrecord.mp3";
        audioRecorderPlay(startCuePath);
        try {
            Thread.sleep(3134);
        } catch (Exception e) {
        }
    }

    /**
     * 结束录音的提示音
     */
    private void playStopRecord() {
        // The stop cue comes from the same directory and is followed by its own fixed sleep before
        // the caller waits for the result.
        String stopCuePath = FileDownloadEntity.getFilesDir(this).getPath() + "/" + FILE_DIR + "/" + "stoprecord.mp3";
        audioRecorderPlay(stopCuePath);
        try {
            Thread.sleep(1180);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and notification key presses open the exit dialog and are consumed; every
        // other key gets the default handling.
        Log.w(TAG, "keyCode: " + keyCode);
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                closeTPActivityDialog();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
