/*
 * Shows one finished dubbing practice record passed in through the intent: a list of its subtitle
 * lines with an average-score header, and a video player that plays the original video muted while
 * AudioRecorder plays the composed dubbing audio in step with it. The bottom button depends on the
 * stored VIP state: it either opens the VIP page or requests fresh dubbing content for the same
 * videoKey. That content is kept in mDubbingContent and gets local file paths. The video and
 * dry-sound files are downloaded if either is missing, and DubbingListActivity is then opened with
 * that content.
 */
package com.galnerex.caidou.ui.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.ui.VipInfoActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.ExerciseRecordAdapter;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.caidou.core.DownloadVideoManager;
import com.galnerex.caidou.entity.dub.DubbingSubtitleListEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingInfoEntity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.widget.video.DetailVideoView;
import com.galnerex.caidou.widget.video.DynaimcVideoView;

import fm.c.c_2;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.manager.DefinitionEntity;

import java.util.List;

/**
 * 练习记录页面
 */
public class ExerciseRecordActivity extends BaseActivity implements AudioStateCallback,
        DownloadVideoManager.OnDownloadVideoListener, DetailVideoView.OnVideoClickListener {


    /**
     * Intent extra key: startActivity writes the record under it and onCreate reads it back with
     * getParcelableExtra.
     */
    public static final String FLAG_VIDEO_DUBBING = "DubbingPreviewListActivity.videoDubbing";


    public static final int TYPE_NULL = 0x00;
    public static final int TYPE_ORG_VIDEO = 0x01;
    /**
     * 干音 - 类型
     */
    public static final int TYPE_TO_DRY_SOUND = 0x02;

    public static final String TAG = "ExerciseRecordActivity";
    /**
     * Holds the response from sendVideoDubbingContent and stays null until one succeeds.
     * updateFileSavePath, startDownloadFile and the download callbacks all read it.
     */
    VideoDubbingEntity mDubbingContent;
    private RecyclerView mRecyclerView;
    private ExerciseRecordAdapter mAdapter;
    private AudioRecorder mAudioRecorder;
    private com.example.ui.b.b_2 mUserInformation;
    /**
     * The record from the intent. It supplies the subtitle scores, the original video path, the
     * composed audio path and the videoKey used for the content request.
     */
    private VideoDubbingInfoEntity mVideoDubbingEntity;
    private DynaimcVideoView mVideoView;
    private View mSendAudio;
    /**
     * Set to true when the start control is tapped while the player reports the playing state, so
     * the next prepare continues the audio instead of restarting it. Completion and onStop clear
     * it.
     */
    private boolean mIsVideoStop = false;
    private DownloadVideoManager mDownloadManager;
    private ImageView mVipLockPoint;
    private TextView mSendAudioText;

    /**
     * Averages the parsed subtitle scores and colours the header by that average: 85 and up is
     * green, 60 to under 85 is blue, and anything lower is red. For example, scores "90", "80" and
     * "70" add to 240, and 240 divided by 3 gives 80, which is blue. A non-numeric score makes
     * parseDouble throw NumberFormatException. An empty list gives 0/0 = NaN, which fails both
     * comparisons, so the header is red and shows "0".
     */
    private void buildHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_dubbing_preview_list, null);
        TextView overall = (TextView) headerView.findViewById(R.id.overall);

        List<DubbingSubtitleListEntity> dubbingSubtitleList = mVideoDubbingEntity.dubbingSubtitleList;

        double result = 0;
        for (int i = 0; i < dubbingSubtitleList.size(); i++) {
            result += Double.parseDouble(dubbingSubtitleList.get(i).score);
        }

        result = result / dubbingSubtitleList.size();

        if (result >= 85) {
            overall.setBackgroundResource(R.drawable.ic_score_video_green);
        } else if (result >= 60) {
            overall.setBackgroundResource(R.drawable.ic_score_video_blue);
        } else {
            overall.setBackgroundResource(R.drawable.ic_score_video_red);
        }

        // The cast truncates rather than rounds, so an average of 59.7 shows "59" on red.
        overall.setText(String.valueOf((int) result));
        mAdapter.addHeaderView(headerView);
    }

    /**
     * Points the player at the original video file and starts it. The prepared listener then
     * drives the audio. mAudioRecorder must already be set, because the listeners call it.
     */
    private void buildVideoView() {
        DefinitionEntity entity = new DefinitionEntity();
        entity.clarity = " ";
        entity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        mVideoView.setUp(entity, 0, "", null);
        // Passes the player's seek position to the recorder so the dubbing audio jumps to the same
        // point.
        mVideoView.setVideoPlayerSeekToCallback((position) -> {
            if (mAudioRecorder != null) {
                mAudioRecorder.seekTo(position);
            }
        });
        mVideoView.startOrStopVideo();
        // On a fresh prepare the video is silenced and the composed audio starts from
        // saveComposePath. After a tap set mIsVideoStop, the audio instead continues from where it
        // paused.
        mVideoView.setOnPreparedListener(() -> {
            if (mIsVideoStop) {
                mAudioRecorder.startContinuePlaying();
            } else {
                fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(0.0F, 0.0F);
                mAudioRecorder.onPlay(true, mVideoDubbingEntity.saveComposePath);
            }
        });

        mVideoView.setOnCompletionListener(() -> {
            mIsVideoStop = false;
        });
    }

    /**
     * Rewires the button from the stored VIP state. VIP users get the practise-again request and a
     * hidden lock icon. Others get a link to VipInfoActivity and a visible lock icon.
     */
    private void isVipButton() {
        if (SharedPreferencesUtilsManager.readVipState()) {
            mSendAudio.setOnClickListener((v) -> {
                sendVideoDubbingContent();
            });
            mVipLockPoint.setVisibility(View.GONE);
            mSendAudioText.setText("再练一次");
        } else {
            mSendAudio.setOnClickListener((v) -> {
                ActivityUtil.startActivity(this, VipInfoActivity.class, null);
            });
            mVipLockPoint.setVisibility(View.VISIBLE);
            mSendAudioText.setText("升级VIP");
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * The order matters here. The record must be read before the adapter is built, because the
     * adapter and the header use its subtitle list. mAdapter must exist before buildHeaderView
     * adds the header. mAudioRecorder must be set before buildVideoView, whose listeners call it.
     * A missing extra fails with a NullPointerException when the adapter is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mVideoDubbingEntity = intent.getParcelableExtra(FLAG_VIDEO_DUBBING);

        setContentView(R.layout.activity_exercise_record);
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mAdapter = new ExerciseRecordAdapter(this, mVideoDubbingEntity.dubbingSubtitleList);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);

        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);

        mSendAudio = findViewById(R.id.send_audio);
        mVipLockPoint = (ImageView) findViewById(R.id.vip_lock_point);
        mSendAudioText = (TextView) findViewById(R.id.send_audio_text);

        // isVipButton runs right after this and replaces this listener in both of its branches.
        mSendAudio.setOnClickListener((v) -> {
            sendVideoDubbingContent();
        });

        isVipButton();

        // The activity registers as the recorder's callback here, and onDestroy unregisters it.
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.regist(this);
        mUserInformation = Student.GetInstance().GetDescription(this);

        buildHeaderView();
        buildVideoView();

        mDownloadManager = new DownloadVideoManager(this);
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, (String) null);
            mAudioRecorder.unregist(this);
        }
        if (mDownloadManager != null) {
            mDownloadManager.unRegisterDownloadVideoManager();
        }

        c_2.releaseAllVideos();
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected String[] getNeedPermissions() {
        // An empty array, so no runtime permissions are requested.
        return new String[0];
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventMsg) {
        // Event 103 re-reads the VIP state so the button reflects it. Every other event type is
        // ignored.
        switch (eventMsg.eventType) {
            case 103:
                isVipButton();
                break;
        }
    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    @Override
    public void audioPlayCompelete() {

    }

    @Override
    public void audioPlayError() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop has stopped the audio and cleared mIsVideoStop, so rebuilding the player makes
        // the next prepare restart the composed audio from the start.
        buildVideoView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, (String) null);
        }
        // The stopped track can't be continued: the next prepare starts it again.
        mIsVideoStop = false;
    }

    @Override
    public void onVideoClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                // The audio follows the tap. When the player reports the playing state, the audio
                // continues and the flag is set. In any other state, the audio pauses.
                if (mVideoView.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    //回复播放
                    LogUtils.debug(TAG, "回复播放");
                    mIsVideoStop = true;
                    mAudioRecorder.startContinuePlaying();
                } else {
                    //暂停
                    LogUtils.debug(TAG, "暂停");
                    if (mAudioRecorder != null) {
                        mAudioRecorder.pausePlaying();
                    }
                }
                break;
            case R.id.standard_back:
                finish();
                break;

        }
    }

    /**
     * Shows a loading dialog, then requests the dubbing content for this record's videoKey with
     * the user's token. The callback decides whether to open the list right away or to download
     * first.
     */
    private void sendVideoDubbingContent() {
        DialogUtils.showLoadingDialog(this, "正在获取信息，请稍后...");
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {

            @Override
            public void onFaild(String err) {
                ToastUtils.showShort(ExerciseRecordActivity.this, err);
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestType, VideoDubbingEntity data) {
                DialogUtils.closeLoadingDialog();
                // A response of any other request type only closes the dialog.
                if (requestType.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mDubbingContent = data;
                    updateFileSavePath();
                    // Only the video and dry-sound files are checked; the composed audio path is
                    // not.
                    if (FileSaveUtils.isFileExists(mDubbingContent.saveOrgPath) &&
                            FileSaveUtils.isFileExists(mDubbingContent.saveToDrySoundPath)) {
                        DubbingListActivity.startActivity(ExerciseRecordActivity.this,
                                mDubbingContent);
                    } else {
                        //判断网络状态
                        if (WiFiUtils.isWifiConnected(ExerciseRecordActivity.this)) {
                            // 下载视频、音频
                            startDownloadFile();
                        } else {
                            // On a non-Wi-Fi connection, the download starts only through this
                            // dialog's callback.
                            DialogUtils.createStandardDialog(ExerciseRecordActivity.this, "下载",
                                    getString(R.string.string_not_wifi_content), "否", "是", (dialog, which) -> {
                                        startDownloadFile();
                                    });
                        }
                    }
                }
            }
        };

        requestUtil.sendVideoDubbingContent(mUserInformation.getToken(),
                mVideoDubbingEntity.videoKey);
    }

    /**
     * Passes the record as a Parcelable extra. onCreate expects it under FLAG_VIDEO_DUBBING.
     */
    public static void startActivity(Activity activity, VideoDubbingInfoEntity entity) {
        Intent intent = new Intent(activity, ExerciseRecordActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, entity);
        activity.startActivity(intent);
    }

    /**
     * Updates the content's paths, then checks the record's video and dry-sound paths. If both
     * files exist, it only closes the loading dialog. Otherwise it shows the dialog and downloads
     * the files for mDubbingContent.
     */
    private void startDubbingListActivityTo() {
        LogUtils.debug(TAG, "进入配音详情页面");
        updateFileSavePath();
        if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) &&
                FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
            DialogUtils.closeLoadingDialog();
        } else {
            DialogUtils.showLoadingDialog(this, "正在下载视频，请稍后...");
            startDownloadFile();
        }
    }

    final void updateFileSavePath() {
        if (mDubbingContent != null) {
            // File names come from videoKey. For example, key "abc" gives "abc.mp4" for the video
            // and "abc.mp3" for both audio files, each from its own path getter. This does nothing
            // while mDubbingContent is null.
            mDubbingContent.saveOrgPath = FileSaveUtils.getOrgVideoPath(this,
                    mDubbingContent.videoKey + ".mp4");
            mDubbingContent.saveToDrySoundPath = FileSaveUtils.getToDrySoundAudioPath(this,
                    mDubbingContent.videoKey + ".mp3");
            mDubbingContent.saveComposePath = FileSaveUtils.getComposeAudioPath(this,
                    mDubbingContent.videoKey + ".mp3");
        }
    }

    /**
     * 开始下载文件，先下载再预览
     */
    public void startDownloadFile() {
        // The loading dialog is shown here even when the caller already showed one.
        DialogUtils.showLoadingDialog(this, "正在下载视频，请稍后...");
        // Resetting first stops files from an earlier request being downloaded again. Tags 1 and 2
        // identify the video and audio in the success and failure callbacks. mDubbingContent must
        // already be set and have its paths updated.
        mDownloadManager.reset();
        // 视频
        mDownloadManager.setDownloadFile1(1,
                mDubbingContent.orgPath, mDubbingContent.saveOrgPath);
        // 音频
        mDownloadManager.setDownloadFile2(2,
                mDubbingContent.audioPath, mDubbingContent.saveToDrySoundPath);
        // 开始下载
        mDownloadManager.startDownload();
    }

    @Override
    public void downloadFileSuccess(int tag, String fileKey, String filePath) {
        LogUtils.debug(TAG, "downloadFileSuccess 文件下成功：" + tag);
    }

    @Override
    public void downloadFileFailed(int tag) {
        // runOnUiThread keeps the toast and dialog on the main thread, whichever thread the
        // manager calls from.
        runOnUiThread(() -> {
            LogUtils.debug(TAG, "downloadFileFailed 文件下载失败：" + tag);
            ToastUtils.showShort(this, "下载文件失败");
            DialogUtils.closeLoadingDialog();
            // All three local files are removed so that a later existence check does not mistake a
            // partial download for a complete one.
            FileSaveUtils.deleteFile(mDubbingContent.saveOrgPath);
            FileSaveUtils.deleteFile(mDubbingContent.saveToDrySoundPath);
            FileSaveUtils.deleteFile(mDubbingContent.saveComposePath);
        });
    }

    @Override
    public void downloadFileAllSuccess() {
        // Closes the dialog and opens the dubbing list with mDubbingContent, whose paths now point
        // at the downloaded files.
        runOnUiThread(() -> {
            LogUtils.debug(TAG, "downloadFileAllSuccess 全部下载成功");
            DialogUtils.closeLoadingDialog();
            DubbingListActivity.startActivity(ExerciseRecordActivity.this,
                    mDubbingContent);
        });
    }

}
