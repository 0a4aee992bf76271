/*
 * Lists the subtitle lines of a dubbing video and lets the user, line by line, watch the original
 * (type 1), record their own voice over the muted video (type 2), or replay their recording over
 * the muted video (type 3). A click goes through isPlayVideo, which stops whatever is running and
 * stores the new selection, and then seeks the video. onSeekComplete starts playback and schedules
 * a one-shot timer for the line's length, and that timer ends the take in runProgressTimer. Scores
 * from the engine arrive in onResult, which marks the line as evaluated. Once every line is
 * evaluated, the footer button hands the recordings to the composer and opens the preview screen.
 */
package com.galnerex.caidou.ui.dubbing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.b.MessageDialog;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingListAdapter;
import com.galnerex.caidou.common.engine.EngineManager;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.entity.SentenceDetail;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoLetterEntity;
import com.galnerex.caidou.widget.video.MiniVideoView;
import com.xs.utils.AiUtil;

import f.a.a.b.a_2;

import fm.c.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频配音成绩页面
 */
public class DubbingListActivity extends BaseActivity implements EngineManager.SingCallBack,
        AudioStateCallback, MiniVideoView.OnSeekCompleteListener {

    private static final String TAG = "DubbingListActivity";
    private RecyclerView mRecyclerView;
    /**
     * Read from the launching intent, and its videoSubtitleList backs the adapter rows, so
     * onCreate needs the extra to be present.
     */
    VideoDubbingEntity mVideoDubbingEntity;
    private DubbingListAdapter mAdapter;
    private MiniVideoView mVideoView;

    private Button mGoDubbing;
    private EngineManager mEngineManager;

    /**
     * The current selection, consisting of the progress widget, the line, its row index and the
     * type (1, 2 or 3). isPlayVideo writes it, and onSeekComplete, runProgressTimer and onResult
     * read it.
     */
    private RecordProgress mRecordProgress;
    private VideoLetterEntity mCurrentLetterEntity;
    private int mCurrentType;
    //lastclickPostion
    private int mLastClickPos = 0;
    /**
     * One-shot timer whose task ends the current play or recording after the line's duration.
     */
    private Timer mUpdateProgressTimer;
    private ProgressTimerTask mProgressTimerTask;
    private AudioManager mAudioManager;

    /**
     * 录音对象
     */
    private AudioRecorder mAudioRecorder;
    /**
     * 是否正在播放视频
     */
    private boolean mVideoPlaying;
    private boolean mToSeeking;

    /**
     * Number of distinct lines that have had at least one successful result, compared with the row
     * count to enable composing.
     */
    private int mEvaluatedCount;

    /**
     * Keeps the first-prepared setup from running again when buildVideoView is called from
     * onRestart or event 101.
     */
    private boolean mIsInitVideoSuccess = false;
    public static final String FLAG_VIDEO_DUBBING = "dubbing.list.activity.video.dubbing.entity";

    //评测时间段20s杀死dialog
    private Timer mDubbingTimer;
    /**
     * Pending task that closes the loading dialog 20 seconds after a recording is stopped, if no
     * result has cancelled it.
     */
    private DubbingTimerTask mDubbingTimerTask;
    /**
     * True while the evaluation error dialog is showing, so a second onError opens no second
     * dialog and the loading dialog is not reopened.
     */
    private boolean mIsOpenErrorDialog = false;

    /**
     * The entity travels as a Parcelable extra under FLAG_VIDEO_DUBBING, which onCreate reads
     * back.
     */
    public static void startActivity(Activity activity, VideoDubbingEntity videoDubbingEntity) {
        Intent intent = new Intent(activity, DubbingListActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, videoDubbingEntity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        setContentView(R.layout.activity_dubbing_list);
        mAudioRecorder = AudioRecorder.GetInstance();
        // Registers this screen for recorder playback events and engine results. onDestroy undoes
        // both registrations.
        mAudioRecorder.regist(this);
        mEngineManager = BaseApplication.sEngineManager;
        mEngineManager.addSingCallBack(this);
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mAdapter = new DubbingListAdapter(this, mVideoDubbingEntity.videoSubtitleList);
        mAdapter.setLastPostion(0);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        buildFooterView();
        buildVideoView();
        //添加字幕的点击事件
        mAdapter.setOnDubbingItemClickListener((recordProgress, v, videolist, position) -> {
            // A tap on the subtitle itself is always handled as a demonstration play of type 1.
            if (isPlayVideo(videolist, recordProgress, position, 1))
                clickPlay(1, v, videolist, position);

        });
        //示范录音点击事件
        mAdapter.setOnRecordProgressClickListener((type, v, videoLetterEntity, position) -> {
            // The clicked view is cast to RecordProgress, so the adapter must pass that widget
            // here. A type other than 1 to 3 still stops current playback in isPlayVideo but
            // starts nothing.
            if (isPlayVideo(videoLetterEntity, (RecordProgress) v, position, type)) {
                switch (type) {
                    //示范
                    case 1:
                        clickPlay(type, v, videoLetterEntity, position);
                        break;
                    //录音
                    case 2:
                        clickRecordPlay(type, v, videoLetterEntity, position);
                        break;
                    //我的
                    case 3:
                        clickMyPlay(type, v, videoLetterEntity, position);
                        break;
                }

            }
        });
    }

    /**
     * 构建footer
     */
    private void buildFooterView() {
        // Inflated without a parent, then attached as the adapter footer at the end of this
        // method.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_dubbing_list_btn, null);
        mGoDubbing = (Button) view.findViewById(R.id.go_dubbing);
        // TODO: ProgressDialog过时
        mGoDubbing.setOnClickListener(v -> {
            // The button stays disabled and the dialog cannot be cancelled, so composing cannot
            // start twice. composeSuccess and composeFail enable the button again.
            setGoDubbingEnable(false);
            // The dialog cannot be cancelled, and it stays up until one of the compose callbacks
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            List<VideoLetterEntity> entities = mAdapter.getData();
            List<com.a.a_2> readText = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                VideoLetterEntity videoLetterEntity = entities.get(i);
                // Only lines that have a recording (isEvaluation) are passed to the composer.
                // Lines never recorded are left out.
                if (videoLetterEntity.isEvaluation) {
                    com.a.a_2 dubbingInfo = new com.a.a_2();
                    dubbingInfo.a = videoLetterEntity.dubbingPathAll;
                    // Start time in seconds. For example, beginTime 2000 ms gives (2000 + 64) /
                    // 1000 = 2.064.
                    dubbingInfo.b = (videoLetterEntity.beginTime + 64d) / 1000d;
                    // Opens the saved recording only to read its length. MediaPlayer.create
                    // returns null when the file cannot be opened, so dubbingPathAll must point to
                    // a playable file.
                    MediaPlayer mp = MediaPlayer.create(BaseApplication.getInstance(), Uri.fromFile(new File(dubbingInfo.a)));
                    // End time in seconds is the line start plus the recording length. For
                    // example, 2000 ms plus 3500 ms gives 5.5.
                    dubbingInfo.c = (videoLetterEntity.beginTime + mp.getDuration()) / 1000d;
                    mp.release();
                    readText.add(dubbingInfo);
                }
            }
            com.a.a.b_2 composeUtil = new com.a.a.b_2();
            // The dry-sound and compose paths come from the entity. composeSuccess writes the
            // resulting path back into the entity.
            composeUtil.a(readText, mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.saveComposePath, new a_2() {
                @Override
                public void composeSuccess(String composePath) {
                    setGoDubbingEnable(true);
                    progressDialog.dismiss();
                    // The path is stored before launching the preview so the preview screen
                    // receives it inside the entity.
                    mVideoDubbingEntity.saveComposePath = composePath;
                    DubbingPreviewListActivity.startActivity(DubbingListActivity.this, mVideoDubbingEntity);
                }

                @Override
                public void composeFail() {
                    setGoDubbingEnable(true);
                    progressDialog.dismiss();
                    ToastUtils.showShort(DubbingListActivity.this, "合成失败，请重试");
                }

                @Override
                public void updateComposeProgress(int progress) {
                    progressDialog.setMessage("合成中...");
                }
            });
        });
        mAdapter.addFooterView(view);
    }

    /**
     * 设置可以点击
     *
     * @param isEnable 是否可用
     */
    final void setGoDubbingEnable(boolean isEnable) {
        // The enabled and disabled states differ in clickability, text color and background, and
        // all three are switched together.
        mGoDubbing.setEnabled(isEnable);
        mGoDubbing.setTextColor(isEnable ? ContextCompat.getColor(this, R.color.colorToolbarTitle)
                : ContextCompat.getColor(this, R.color.color_ffffff));
        mGoDubbing.setBackgroundResource(isEnable ? R.drawable.login_button_normal : R.drawable.login_button_normal_null);
    }

    /**
     * 构建videoView
     */
    private void buildVideoView() {
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnPreparedListener(() -> {
            if (!mIsInitVideoSuccess) {
                mCurrentLetterEntity = mVideoDubbingEntity.videoSubtitleList.get(0);
                mRecordProgress = mAdapter.getRecordProgress();
                mLastClickPos = 0;
                mCurrentType = 1;
                mVideoView.seekTo(mCurrentLetterEntity.beginTime);
                mVideoView.setVolume(getVolume(), getVolume());
                mIsInitVideoSuccess = true;
            }
        });
        // The video's own back control behaves like the back key. It finishes directly only when
        // no unsaved-score prompt was shown.
        mVideoView.setOnVideoBackListener(() -> {
            if (!exitDeterminationFinish()) {
                finish();
            }
        });
        mVideoView.initPrepared(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.imgpath);
    }

    /**
     * 我的录音
     */
    private void clickMyPlay(int type, View v, VideoLetterEntity videoLetterEntity, int position) {
        // Mutes the video. onSeekComplete then plays the saved recording for this line through the
        // AudioRecorder.
        mVideoView.seekTo(videoLetterEntity.beginTime);
        mVideoView.setVolume(0, 0);
    }

    /**
     * 示范录音
     */
    private void clickPlay(int type, View v, VideoLetterEntity videoLetterEntity, int position) {
        // The video plays with sound at the current music-stream volume.
        mVideoView.seekTo(videoLetterEntity.beginTime);
        mVideoView.setVolume(getVolume(), getVolume());
    }

    /**
     * 静音播放视频并录音
     */
    private void clickRecordPlay(int type, View v, VideoLetterEntity videoLetterEntity, int position) {
        // Set only when a recording starts. It blocks all other clicks until OnResult (with or
        // without a usable result) or OnError clears it.
        mVideoPlaying = true;
        // Item clicks are disabled, and the row's flags are set so only the record control is
        // active while recording. Payload 0 asks for a partial rebind of that row.
        mAdapter.setIsItemClick(false);
        videoLetterEntity.isPlayClick = false;
        videoLetterEntity.isRecordPlayClick = true;
        videoLetterEntity.isMyPlay = false;
        mAdapter.notifyItemChanged(position, 0);
        mVideoView.seekTo(videoLetterEntity.beginTime);
        // The video runs muted while onSeekComplete starts the engine recording.
        mVideoView.setVolume(0, 0);
    }


    /**
     * 获取当前系统音量
     *
     * @return 当前音量
     */
    private int getVolume() {
        // The AudioManager is fetched lazily on first use and then reused.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Returns the raw STREAM_MUSIC volume step and passes it unchanged to the video view for
        // both channels.
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    /**
     * 是否可以播放
     *
     * @param videoLetterEntity 当前字幕
     * @param recordProgress    进度控件
     * @param clickPos          clickPos
     * @param currentType       currentType
     * @return true/false
     */
    private boolean isPlayVideo(VideoLetterEntity videoLetterEntity, RecordProgress recordProgress, int clickPos, int currentType) {
        // While a recording is in progress the click is refused with false. Otherwise the previous
        // widget, video, recorder playback and timer are all stopped before the new selection is
        // stored.
        if (!mVideoPlaying) {
            if (mRecordProgress != null)
                mRecordProgress.stop();
            if (mVideoView != null)
                mVideoView.videoStop();
            if (mAudioRecorder != null)
                mAudioRecorder.onPlay(false, (String) null);
            cancelProgressTimer();
            mCurrentLetterEntity = videoLetterEntity;
            mRecordProgress = recordProgress;
            mLastClickPos = clickPos;
            mCurrentType = currentType;
            mToSeeking = true;
            return true;
        }
        return false;
    }

    @Override
    public void onSeekComplete() {
        // Called once the seek from a click or from the prepared handler finishes, and it starts
        // the progress widget and the video together.
        mToSeeking = false;
        if (mRecordProgress != null)
            mRecordProgress.start();
        mVideoView.videoStart();
        switch (mCurrentType) {
            case 3:
                // Plays the file built from the three dubbing fields that onResult filled in for
                // this line.
                mAudioRecorder.onPlay(true, mCurrentLetterEntity.dubbingPath + mCurrentLetterEntity.dubbingName + mCurrentLetterEntity.dubbingType);
                break;
            case 2:
                LogUtils.debug(TAG, "开启评测引擎");
                // Records into the same videoRecord folder that onResult later uses to build
                // dubbingPathAll.
                String wavPath = AiUtil.getFilesDir(BaseApplication.getInstance().getApplicationContext()).getPath() + "/videoRecord/";
                mEngineManager.startRecord(mCurrentLetterEntity.engText, "en.sent.score", wavPath);
                break;
        }
        long millis = mCurrentLetterEntity.endTime - mCurrentLetterEntity.beginTime;
        // Sets the timer to the line's length. For example, beginTime 2000 and endTime 5000 give
        // 3000 ms, and a type 1 play adds 280 ms for 3280 ms.
        startProgressTimer(mCurrentType == 1 ? millis + 280 : millis);
    }

    /**
     * 退出结束是否提示
     *
     * @return true/false
     */
    public boolean exitDeterminationFinish() {
        // Returns true at the first evaluated line after showing a single confirm dialog.
        // Confirming finishes the screen, and returning false lets the caller finish or go back.
        List<VideoLetterEntity> entities = mAdapter.getData();
        for (int i = 0; i < entities.size(); i++) {
            VideoLetterEntity videoLetterEntity = entities.get(i);
            if (videoLetterEntity.isEvaluation) {
                new MessageDialog.Builder(this).setMessage("配音尚未完成，现在退出将无法保存成绩。")
                        .setNegativeButton("取消", (di, which) -> di.dismiss())
                        .setPositiveButton("确定", (di, which) -> {
                            di.dismiss();
                            finish();
                        }).create().show();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed while the confirm dialog is up. Otherwise the default back
            // handling runs.
            return exitDeterminationFinish() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onError(String errorCode, String message) {
        LogUtils.debug(TAG, "OnError code: " + errorCode + "   JSON: " + message);
        runOnUiThread(() -> {
            // An error code of "0" only closes the loading dialog, and the current take continues.
            if (!"0".equals(errorCode)) {
                if (!mIsOpenErrorDialog) {
                    new MessageDialog.Builder(this).setMessage("网络不好，评测失败，请重试~")
                            .setPositiveButton("确定", (di, which) -> {
                                DialogUtils.closeLoadingDialog();
                                di.dismiss();
                                mIsOpenErrorDialog = false;
                            }).create().show();
                    // Ends the current take at once, just as the timer would, and then drops the
                    // still-pending progress timer. runOnUiThread runs the posted block
                    // immediately because this code is already on the UI thread.
                    runProgressTimer();
                    cancelProgressTimer();
                    if (mRecordProgress != null) {
                        mRecordProgress.stop();
                    }
                    mIsOpenErrorDialog = true;
                }
                // The recording lock is released on every non-zero error, even when the dialog was
                // already open, so clicks work again.
                mVideoPlaying = false;
                mAdapter.setIsItemClick(true);
            }
            DialogUtils.closeLoadingDialog();
        });
    }

    @Override
    public void onResult(JSONObject json) {
        LogUtils.debug(TAG, "OnResult JSON: " + json);
        try {
            // The tokenId becomes the recording's file name inside the videoRecord folder.
            final String tokenId = json.getString("tokenId");
            List<VideoLetterEntity> data = mAdapter.getData();
            // The result is applied to the row stored by the last accepted click, and the
            // recording becomes playable through type 3.
            VideoLetterEntity videoLetterEntity = data.get(mLastClickPos);
            videoLetterEntity.dubbingName = tokenId;
            videoLetterEntity.dubbingPath = AiUtil.getFilesDir(this.getApplicationContext()).getPath() + "/videoRecord/";
            videoLetterEntity.dubbingType = ".wav";
            videoLetterEntity.dubbingPathAll = videoLetterEntity.dubbingPath + videoLetterEntity.dubbingName + videoLetterEntity.dubbingType;
            //评测
            if (!videoLetterEntity.isEvaluation) {
                // Increments only the first time a line is evaluated, so re-recording a line does
                // not count it twice.
                mEvaluatedCount += 1;
            }
            //评测完成
            videoLetterEntity.isEvaluation = true;
            //默认只能播放我的
            videoLetterEntity.isMyPlay = true;
            //全部评测
            if (mEvaluatedCount == mAdapter.getData().size()) {
                runOnUiThread(() -> setGoDubbingEnable(true));
            }
            videoLetterEntity.jsonString = json.toString();
            // Reading result.overall can throw, in which case the catch block only releases the
            // lock and the row keeps the new path and flags.
            videoLetterEntity.overall = json.getJSONObject("result").getString("overall");
            DialogUtils.closeLoadingDialog();
            runOnUiThread(() -> resultCovertToList(json, videoLetterEntity));
            mVideoPlaying = false;
            mAdapter.setIsItemClick(true);
            // The result arrived, so the 20-second fallback that closes the loading dialog is no
            // longer needed.
            cancelDubbingTimer();
        } catch (JSONException e) {
            e.printStackTrace();
            // A result without tokenId or result.overall still ends the take.
            mVideoPlaying = false;
            mAdapter.setIsItemClick(true);
        }
    }

    private void resultCovertToList(JSONObject json, VideoLetterEntity videoLetterEntity) {
        try {
            // Each item of result.details supplies a char string and a numeric score. A missing
            // key aborts the whole list and leaves sentenceDetails unchanged.
            JSONArray jsonArray = json.getJSONObject("result").getJSONArray("details");
            ArrayList<SentenceDetail> details = new ArrayList<SentenceDetail>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                SentenceDetail detailsBean = new SentenceDetail();
                detailsBean.setCharX(jsonObject.getString("char"));
                detailsBean.setScore(jsonObject.getDouble("score"));
                details.add(i, detailsBean);
            }
            videoLetterEntity.sentenceDetails = details;
            // A full refresh so the row can show the new overall score and per-character details.
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error(TAG, "error json parson error");
        }
    }


    @Override
    public void onReadyComplete() {
        LogUtils.debug(TAG, "onReadyComplete");
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onEnd(com.c.e_2 simpleRecordStateEvent) {

    }

    @Override
    public void audioUrlDuration(long duration) {
        LogUtils.debug(TAG, "audioUrlDuration: " + duration);
    }

    @Override
    public void audioPlayCompelete() {
        LogUtils.debug(TAG, "audioPlayCompelete");
    }

    @Override
    public void audioPlayError() {
        LogUtils.debug(TAG, "audioPlayError");
    }

    /**
     * 定时结束，停止录音或播放
     */
    private void runProgressTimer() {
        // Called from the progress Timer's thread, so the work is posted to the UI thread.
        runOnUiThread(() -> {
            switch (mCurrentType) {
                case 1:
                    break;
                case 2:
                    // Stopping the engine makes it deliver onResult or onError. The loading dialog
                    // covers the wait unless the error dialog is already showing.
                    mEngineManager.stopRecord();
                    if (!mIsOpenErrorDialog) {
                        DialogUtils.showLoadingDialog(this, "请稍后...");
                    }
                    // If no result cancels it, the loading dialog is closed 20 seconds from now.
                    startDubbingTimer();
                    // Re-enables the row's play and record controls now that the take is over.
                    mCurrentLetterEntity.isPlayClick = true;
                    mCurrentLetterEntity.isRecordPlayClick = true;
                    if (mCurrentLetterEntity.isMyPlay) {
                        mCurrentLetterEntity.isMyPlay = true;
                    } else {
                        mCurrentLetterEntity.isMyPlay = false;

                    }
                    mAdapter.notifyItemChanged(mLastClickPos, 0);
                    break;
                case 3:
                    // Ends playback of the saved recording for a type 3 play.
                    mAudioRecorder.onPlay(false, (String) null);
                    break;
            }
            if (mVideoView != null) {
                mVideoView.videoStop();
            }
        });
    }

    /**
     * 开启定时器
     */
    private void startProgressTimer(long times) {
        // A cancelled java.util.Timer cannot be rescheduled, so any running timer is cancelled and
        // a fresh Timer and task are created each time.
        cancelProgressTimer();
        LogUtils.debug(TAG, "开启定时器");
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // Fires once, times milliseconds from now.
        mUpdateProgressTimer.schedule(mProgressTimerTask, times);
    }

    /**
     * 关闭定时器
     */
    public void cancelProgressTimer() {
        LogUtils.debug(TAG, "关闭定时器");
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 开启定时器，多次评测自动杀死dialog
     */
    private void startDubbingTimer() {
        // Follows the same cancel-and-recreate pattern as startProgressTimer, with a fixed 20000
        // ms, that is 20 seconds.
        cancelDubbingTimer();
        LogUtils.debug(TAG, "开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        mDubbingTimer.schedule(mDubbingTimerTask, 20000);
    }

    /**
     * 关闭定时器，多次评测自动杀死dialog
     */
    public void cancelDubbingTimer() {
        if (mDubbingTimer != null) {
            mDubbingTimer.cancel();
        }
        if (mDubbingTimerTask != null) {
            mDubbingTimerTask.cancel();
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent message) {
        // Event 100 closes this screen, and event 101 rebuilds the video view.
        switch (message.eventType) {
            case 100:
                finish();
                break;
            case 101:
                buildVideoView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioRecorder != null) {
            // Stops any recording still playing before unregistering from the shared recorder.
            mAudioRecorder.onPlay(false, (String) null);
            mAudioRecorder.unregist(this);
        }
        if (mEngineManager != null) mEngineManager.removeSingCallBack(this);
        // A line still playing or recording: its timers would stop the engine and open a dialog
        // on this finished screen, so they are cancelled and a take of the last line is dropped.
        cancelProgressTimer();
        cancelDubbingTimer();
        // mCurrentType keeps its last value after a take ends, so cancelRecord also runs when the
        // last selection was a finished recording.
        if (mCurrentType == 2) mEngineManager.cancelRecord();
        c_2.releaseAllVideos();
    }

    /**
     * 进度条timer
     */
    private class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, and runProgressTimer moves the work to the UI
            // thread.
            runProgressTimer();
        }
    }

    /**
     * 定时器任务类
     */
    private class DubbingTimerTask extends TimerTask {
        @Override
        public void run() {
            // Fires on the Timer thread 20 seconds after stopRecord when no result has cancelled
            // it.
            DialogUtils.closeLoadingDialog();
        }
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected String[] getNeedPermissions() {
        // No runtime permissions are requested for this screen.
        return new String[0];
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        buildVideoView();
    }
}
