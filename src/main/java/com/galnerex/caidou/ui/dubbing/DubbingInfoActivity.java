/*
 * Shows the details of one dubbing video: it plays the video and shows the title, the topics and a
 * description that folds and unfolds, with related videos in a horizontal list below. onCreate
 * reads the video key from the intent, registers for download callbacks and sends the content-info
 * and related-video requests. The content response fills the views and starts playback. Tapping
 * the dubbing button, after a Wi-Fi prompt and the audio-recording permission, fetches dubbing
 * data and works out local save paths. If both files are already on disk it opens the dubbing list
 * at once; otherwise it downloads the original video and then the dry-sound audio, one after the
 * other, tracked by mCurrentDownLoadType.
 */
package com.galnerex.caidou.ui.dubbing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.d.SkinManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingInfoBottomAdapter;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.common.web.DownLoadeManager;
import com.galnerex.caidou.common.web.DownlodCallBack;
import com.galnerex.caidou.entity.TopicListEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoEntity;
import com.galnerex.caidou.entity.dub.VideoInfoEntity;
import com.galnerex.caidou.widget.video.DetailVideoView;
import com.galnerex.caidou.widget.video.DynaimcVideoView;

import fm.c.c_2;
import fm.manager.DefinitionEntity;

import java.util.List;

/**
 * 视频配音详情
 */

public class DubbingInfoActivity extends BaseActivity implements DownlodCallBack, DetailVideoView.OnVideoClickListener {

    /**
     * Intent extra holding the video key; startActivity writes it and onCreate reads it back.
     */
    public static final String FLAG_DUBING_VIDEO_KEY = "dubbing.info.activity.video.key";
    private static final String TAG = "DubbingInfoActivity";
    private NestedScrollView mNestedScrollView;
    private TextView mTitle;
    private TextView mTopic;
    private TextView mVideoDesc;
    private TextView mMore;
    private Button mGoDubbing;
    private RecyclerView mRecyclerView;
    /**
     * Download step markers for mCurrentDownLoadType: TYPE_NULL means nothing has finished yet,
     * and TYPE_ORG_VIDEO means the original video is done and the audio is next.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;

    private String mVideoKey;
    /**
     * Chooses which file downloadFileByType fetches next, and is advanced by
     * downloadOneResourceSuccess.
     */
    private int mCurrentDownLoadType = TYPE_NULL;
    private DynaimcVideoView mVideoView;
    private RequestUtil mRequestUtil;
    private VideoInfoEntity mVideoInfoEntity;
    private com.example.ui.b.b_2 mUserInformation;
    private VideoDubbingEntity mVideoDubbingEntity;
    /**
     * Read in onDestroy to decide whether the releaseAllVideos call runs; it stays true unless
     * onReleaseAllVideos sets it otherwise.
     */
    private boolean mIsReleaseAllVideos = true;
    private DubbingInfoBottomAdapter mAdapter;
    private View mVideoDescPoint;
    private ViewGroup mVideoDescLayout;
    /**
     * Set after the first pre-draw pass so the description's full line count is recorded only
     * once.
     */
    private boolean mHasMesure;
    /**
     * Full line count of the description, which the expanded state restores.
     */
    private int mMaxLines;
    private boolean mIsOpen;
    private int mMaxVideoDescLines;
    private boolean isMeasureVideoDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoKey = getIntent().getStringExtra(FLAG_DUBING_VIDEO_KEY);
        setContentView(R.layout.activity_dubbing_info);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        // Starts the page at the top.
        mNestedScrollView.scrollTo(0, 0);
        mGoDubbing = (Button) findViewById(R.id.go_dubbing);
        // Horizontal, non-reversed list for the related videos; the adapter starts with no data
        // until sendVideoRelated returns.
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new DubbingInfoBottomAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mMore = (TextView) findViewById(R.id.more);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        // Sizes the player to a 16:9 box based on the screen width.
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        // mUserInformation must be set before the three requests below, since each one passes
        // mUserInformation.getToken().
        mUserInformation = Student.GetInstance().GetDescription(this);
        // Registered before any download can start and removed in onDestroy, so this activity
        // receives the download callbacks.
        DownLoadeManager.getInstance().regist(this);
        sendVideoContentInfo();
        sendVideoRelated();
        SkinManager.getInstance().setButtonBackground(this, mGoDubbing);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Opening a related video starts a new instance of this screen for that key, then
            // finishes this one with the flag set to false.
            DubbingInfoActivity.startActivity(this, mAdapter.getData().get(position).videoKey);
            onReleaseAllVideos(false);
        });
        mVideoView.setOnVideoClickListener(this);
        mMore.setOnClickListener(v -> DubbingActivity.startActivity(this));
    }

    /**
     * Stores the flag before finish() so onDestroy sees it. Back navigation passes true and a
     * related-video tap passes false.
     */
    private void onReleaseAllVideos(boolean isReleaseAllVideos) {
        this.mIsReleaseAllVideos = isReleaseAllVideos;
        finish();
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
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    public void downloadFilesFailed(String videoKey) {


        // The download callbacks are posted to the UI thread because they show toasts, close
        // dialogs and change the download state.
        runOnUiThread(() -> {
            ToastUtils.showShort(this, "下载失败，请重试");
            DialogUtils.closeLoadingDialog();
            // Both files go, so a retry starts again from the video.
            mCurrentDownLoadType = TYPE_NULL;
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveToDrySoundPath);
        });
    }
    /**
     * Left empty; the step sequence is driven by downloadOneResourceSuccess instead.
     */
    @Override
    public void downloadFilesSuccess(String videoKey) {
    }

    /**
     * Each finished resource moves the state along. From TYPE_NULL the video is done, so the state
     * becomes TYPE_ORG_VIDEO and the audio download starts. From TYPE_ORG_VIDEO the audio is done,
     * so the state returns to TYPE_NULL and the dubbing list opens with the filled entity.
     */
    @Override
    public void downloadOneResourceSuccess(String videoKey) {
        runOnUiThread(() -> {
            if (mCurrentDownLoadType == TYPE_NULL) {
                mCurrentDownLoadType = TYPE_ORG_VIDEO;
                downloadFileByType();
            } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
                mCurrentDownLoadType = TYPE_TO_DRY_SOUND;
                DialogUtils.closeLoadingDialog();
                mCurrentDownLoadType = TYPE_NULL;
                DubbingListActivity.startActivity(this, mVideoDubbingEntity);
            }

            LogUtils.debug(TAG, "下载成功：" + mVideoDubbingEntity);
        });
    }

    /**
     * Fetches the video's details with the user token and key; on success it stores them and
     * builds the page through initViewContent.
     */
    private void sendVideoContentInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoInfoEntity>() {
            @Override
            public void onFaild(String msg) {
                ToastUtils.showShort(DubbingInfoActivity.this, msg);
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoInfoEntity data) {
                // Only a VIDEO_CONTENT_INFO response is handled; any other request type is
                // ignored.
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_CONTENT_INFO)) {
                    mVideoInfoEntity = data;
                    initViewContent();
                    LogUtils.debug(TAG, "mVideoInfoEntity: " + mVideoInfoEntity);
                }
            }
        };
        requestUtil.sendVideoContentInfo(mUserInformation.getToken(), mVideoKey);
    }

    /**
     * Runs once the content info has arrived, so the views are looked up here and mVideoInfoEntity
     * is never null inside it.
     */
    private void initViewContent() {
        mTitle = (TextView) findViewById(R.id.title);
        mTopic = (TextView) findViewById(R.id.topic);
        mVideoDesc = (TextView) findViewById(R.id.video_desc);
        mVideoDescPoint = findViewById(R.id.video_desc_point);
        mVideoDescLayout = (ViewGroup) findViewById(R.id.video_desc_layout);
        mTitle.setText(mVideoInfoEntity.title);
        // Joins each topic1 followed by a space, so topics "a" and "b" give "a b "; a null list
        // leaves the topic text empty.
        StringBuilder stringBuilder = new StringBuilder();
        List<TopicListEntity> topicList = mVideoInfoEntity.topicList;
        if (topicList != null) {
            for (int i = 0; i < topicList.size(); i++) {
                stringBuilder.append(topicList.get(i).topic1).append(" ");
            }
        }
        mTitle.setText(mVideoInfoEntity.title);
        mTopic.setText(stringBuilder.toString());
        mVideoDesc.setText(mVideoInfoEntity.videoDesc);
        // Toggles between two ellipsized lines and the full mMaxLines, rotating the arrow
        // indicator 180 degrees when open.
        mVideoDescLayout.setOnClickListener(v -> {
            if (mIsOpen) {
                mIsOpen = false;
                mVideoDesc.setMaxLines(2);
                mVideoDesc.setEllipsize(TextUtils.TruncateAt.END);
                mVideoDescPoint.setRotation(0);
            } else {
                mIsOpen = true;
                mVideoDesc.setMaxLines(mMaxLines);
                mVideoDesc.setEllipsize(null);
                mVideoDescPoint.setRotation(180);

            }
            mVideoDesc.postInvalidate();
        });
        // 首次绘制前记录描述的完整行数，然后折叠为两行
        mVideoDesc.getViewTreeObserver().addOnPreDrawListener(() -> {
            // The listener stays registered and returns true so drawing continues, but the flag
            // limits the measurement to the first pass, when the text is still unlimited.
            if (!mHasMesure) {
                mMaxLines = mVideoDesc.getLineCount();
                mVideoDesc.setMaxLines(2);
                mIsOpen = false;
                mHasMesure = true;
            }

            return true;
        });

        mGoDubbing.setOnClickListener(v -> {
            // Off Wi-Fi the user is first asked to confirm the download; the permission check then
            // runs inside the dialog's click listener.
            if (!WiFiUtils.isWifiConnected(this)) {
                DialogUtils.createStandardDialog(this, "下载",getString(R.string.string_not_wifi_content), "否", "是", (dialog, which) -> {
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                           // Request code 1 asks only for RECORD_AUDIO; the answer arrives in
                           // onRequestPermissionsResult, which then starts
                           // sendVideoDubbingContent.
                           ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.RECORD_AUDIO}, 1);
                            } else {
                                sendVideoDubbingContent();
                            }

                        });

            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    sendVideoDubbingContent();
                }
            }

        });
        // Playback starts only after the content info arrives, since buildVideoView needs the
        // video's key and paths.
        buildVideoView();
    }

    /**
     * Shows a loading dialog, fetches the dubbing data, fills in its local save paths, and then
     * either opens the dubbing list or starts the downloads. Every path through this method closes
     * the dialog, on failure or when the files are found.
     */
    private void sendVideoDubbingContent() {
        DialogUtils.showLoadingDialog(this, "正在获取信息，请稍后...");
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onFaild(String msg) {
                ToastUtils.showShort(DubbingInfoActivity.this, msg);
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoDubbingEntity data) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingEntity = data;
                    updateFileSavePath();
                    // Both files must already exist to skip the download; if either is missing,
                    // the download starts from the current state.
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) &&
                            FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
                        DialogUtils.closeLoadingDialog();
                        DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
                    } else {
                       DialogUtils.showLoadingDialog(DubbingInfoActivity.this, "正在下载视频，请稍后...");
                        downloadFileByType();
                    }
                }
            }
        };
        requestUtil.sendVideoDubbingContent(mUserInformation.getToken(), mVideoKey);
    }

    /**
     * Downloads to the local path from the remote URL. TYPE_NULL fetches the original video
     * (orgPath to saveOrgPath), and TYPE_ORG_VIDEO fetches the dry-sound audio (audioPath to
     * saveToDrySoundPath). Any other state starts nothing.
     */
    private void downloadFileByType() {
        if (mCurrentDownLoadType == TYPE_NULL) {
            DownLoadeManager.getInstance().downFileUrl(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.orgPath);
        } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
            DownLoadeManager.getInstance().downFileUrl(mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.audioPath);
        }
    }

    /**
     * Loads the related-video list; it is called from onCreate and again on each refresh.
     */
    private void sendVideoRelated() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<VideoEntity>>() {
            @Override
            public void onFaild(String msg) {
                // mRefreshState is inherited from BaseActivity and tells the adapter which refresh
                // mode this result belongs to.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, List<VideoEntity> data) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_RELATED)) {
                    mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, data, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }
        };
        requestUtil.sendVideoRelated(mUserInformation.getToken(), mVideoKey);
    }

    /**
     * Entry point for other screens; the video key is the only input this screen reads from the
     * intent.
     */
    public static void startActivity(Activity activity, String videoKey) {
        Intent intent = new Intent(activity, DubbingInfoActivity.class);
        intent.putExtra(FLAG_DUBING_VIDEO_KEY, videoKey);
        activity.startActivity(intent);
    }

    private void buildVideoView() {
        // onRestart also calls this, and the guard skips playback when the content info has not
        // arrived yet.
        if (mVideoInfoEntity != null) {
            DefinitionEntity definitionEntity = new DefinitionEntity();
            // Playback gets one source entry with a blank clarity label.
            definitionEntity.clarity = " ";
            // Uses the same .mp4 path that updateFileSavePath gives the downloaded original, so a
            // video already fetched for dubbing plays from disk; if it is not there, the remote
            // orgPath is used.
            String savePath = FileSaveUtils.getOrgVideoPath(this, mVideoInfoEntity.videoKey + ".mp4");
            String orgPath;
            if (FileSaveUtils.isFileExists(savePath)) {
                orgPath = savePath;
            } else {
                orgPath = mVideoInfoEntity.orgPath;
            }
            LogUtils.debug(TAG, "orgPath: " + orgPath);
            definitionEntity.clarityUrl = orgPath;
            mVideoView.setUp(definitionEntity, 0, "", null);
            mVideoView.setCoverImageView(mVideoInfoEntity.imgpath);
            mVideoView.startOrStopVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownLoadeManager.getInstance().unregist(this);
        // The releaseAllVideos call is skipped when this screen was finished to open a related
        // video.
        if (mIsReleaseAllVideos) {
            c_2.releaseAllVideos();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the flag set to true and consumes the event by returning
        // true; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReleaseAllVideos(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Derives three local paths from the video key: an .mp4 for the original video, and .mp3 files
     * for the dry-sound and composed audio. For key "k" they are built from "k.mp4", "k.mp3" and
     * "k.mp3" under their separate FileSaveUtils locations.
     */
    private void updateFileSavePath() {
        if (mVideoDubbingEntity != null) {
            String orgPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingEntity.videoKey + ".mp4");
            String toDrySoundAudioPath = FileSaveUtils.getToDrySoundAudioPath(this, mVideoDubbingEntity.videoKey + ".mp3");
            String composeAudioPath = FileSaveUtils.getComposeAudioPath(this, mVideoDubbingEntity.videoKey + ".mp3");
            mVideoDubbingEntity.saveOrgPath = orgPath;
            mVideoDubbingEntity.saveToDrySoundPath = toDrySoundAudioPath;
            mVideoDubbingEntity.saveComposePath = composeAudioPath;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This call runs on every pause, whatever the flag holds.
        c_2.releaseAllVideos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the player when returning to this screen.
        buildVideoView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read. Request code 1 asks for a single permission. A cancelled
        // request delivers empty arrays.
        if (grantResults.length == 0) {
            return;
        }
        String permission = permissions[0];
        int grantResult = grantResults[0];
        // A denied RECORD_AUDIO only shows a toast. Every other result, including a grant, goes on
        // to fetch the dubbing data.
        if (!"".equals(permission) && permission != null) {
            if (Manifest.permission.RECORD_AUDIO.equals(permission) && grantResult != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(this, "禁止'录音权限'将不能进行配音");
            } else {
                sendVideoDubbingContent();
            }

        }
    }


    @Override
    protected void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        sendVideoRelated();
    }

    @Override
    public void onVideoClick(View view) {
        switch (view.getId()) {
            case R.id.standard_back:
                onReleaseAllVideos(true);
                break;
        }
    }

}
