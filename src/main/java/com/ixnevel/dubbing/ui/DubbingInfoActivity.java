/*
 * Shows the detail page for one dubbing video, identified by a key passed in the launching Intent.
 * On creation it registers with the shared DownLoadeManager and starts two requests. One loads the
 * video's info; its success binds the title, topics, expandable description, player and Go Dubbing
 * button. The other fills a horizontal list of related videos. Go Dubbing checks Wi-Fi and the
 * record-audio permission, then fetches dubbing content. It downloads the original video and then
 * the dry-sound audio, one after the other and tracked by mCurrentDownLoadType, before opening
 * DubbingListActivity. Whether onDestroy calls c_2.releaseAllVideos() depends on
 * mIsReleaseAllVideos, which onReleaseAllVideos sets just before finishing.
 */
package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.d.SkinManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoEntity;
import com.galnerex.caidou.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.res.R;
import com.galnerex.config.AppConfig;
import com.galnerex.caidou.adapter.DubbingInfoBottomAdapter;
import com.galnerex.caidou.common.web.DownLoadeManager;
import com.galnerex.caidou.ui.dubbing.DubbingActivity;
import com.galnerex.caidou.ui.dubbing.DubbingListActivity;
import com.galnerex.caidou.widget.video.DynaimcVideoView;

import fm.c.c_2;
import fm.manager.DefinitionEntity;

import java.util.List;

/**
 * @desc 配音内容详情
 */

@Route(path = "/dubbing/activity_dubbing_info")
public class DubbingInfoActivity extends BaseActivity implements com.galnerex.caidou.common.web.DownlodCallBack, com.galnerex.caidou.widget.video.DetailVideoView.OnVideoClickListener {

    /** 配音视频ID */
    public static final String FLAG_DUBING_VIDEO_KEY = "dubbing.info.activity.video.key";
    /** 配音视频ID */
    private String mVideoKey;
    private static final String TAG = "DubbingInfoActivity";
    private RecyclerView mRecyclerView;
    private DubbingInfoBottomAdapter mAdapter;
    private UserInfoSettingEntity mUserInfo;
    private TextView mTopic;
    private TextView mMore;
    private TextView mTitle;
    private RequestUtil mRequestUtil;
    private Button mGoDubbing;
    /** 当前功默认下载状态 */
    private int mCurrentDownLoadType = TYPE_NULL;
    /**
     * 默认
     */
    public static final int TYPE_NULL = 0;
    /**
     * 原视频
     */
    public static final int TYPE_ORG_VIDEO = 1;//原视频
    /**
     * 配音
     */
    public static final int TYPE_TO_DRY_SOUND = 2;//配音
    private DynaimcVideoView mVideoView;
    private NestedScrollView mNestedScrollView;
    private TextView mVideoDesc;
    private View mVideoDescPoint;
    /**
     * True while the description is expanded to its full line count; flipped by each click on the
     * description layout.
     */
    private boolean mIsOpen;
    private ViewGroup mVideoDescLayout;
    /**
     * Full line count of the description, measured once before the first draw and applied when the
     * description is expanded.
     */
    private int mMaxLines;
    /**
     * Guards the pre-draw listener so measuring and collapsing to two lines happen only once, even
     * though the listener stays attached and runs before every draw.
     */
    private boolean mHasMesure;
    private int mMaxVideoDescLines;
    private boolean isMeasureVideoDesc;
    /**
     * Stays null until the info request succeeds; buildVideoView checks it so onResume can run
     * before any data exists.
     */
    private VideoInfoEntity mVideoInfoEntity;
    /**
     * Set by the dubbing-content reply. Its save paths are then replaced by updateFileSavePath,
     * and the download callbacks read them.
     */
    private VideoDubbingEntity mVideoDubbingEntity;
    /**
     * Shared instance. It is registered in onCreate and unregistered in onDestroy, so download
     * callbacks reach this page only while it exists.
     */
    private DownLoadeManager mDownLoadeManager;

    /**
     * Written only by onReleaseAllVideos, right before finish().
     */
    private boolean mIsReleaseAllVideos = true;

    /**
     * 打开配音详情页
     */
    public static void startActivity(Activity activity, String videoKey) {
        // Only the key is passed; onCreate reads it back under the same extra name. The
        // related-video click also uses this to open a new copy of this page.
        Intent intent = new Intent(activity, DubbingInfoActivity.class);
        intent.putExtra(FLAG_DUBING_VIDEO_KEY, videoKey);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before any request is sent, because sendVideoContentInfo and sendVideoRelated both
        // send this key.
        mVideoKey = intent.getStringExtra(FLAG_DUBING_VIDEO_KEY);
        setContentView(R.layout.activity_dubbing_info);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        //特么滚动，真坑
        mNestedScrollView.scrollTo(0, 0);
        mGoDubbing = (Button) findViewById(R.id.go_dubbing);
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.HORIZONTAL, false);
        // Starts without data; sendVideoRelated fills it when its reply arrives.
        mAdapter = new DubbingInfoBottomAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mMore = (TextView) findViewById(R.id.more);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mDownLoadeManager = DownLoadeManager.getInstance();
        // Registered before any download can start, so downloadOneResourceSuccess and
        // downloadFilesFailed have a receiver.
        mDownLoadeManager.regist(this);
        // The info request is what makes the page show content: its success calls initViewContent.
        // The related request only feeds the bottom list.
        sendVideoContentInfo();
        sendVideoRelated();
        SkinManager.getInstance().setButtonBackground(this, mGoDubbing);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            startActivity(DubbingInfoActivity.this, mAdapter.getData().get(position).videoKey);
            // Passing false means this finishing page skips releaseAllVideos() in onDestroy while the newly
            // started page for the clicked video is coming up.
            onReleaseAllVideos(false);
        });
        mVideoView.setOnVideoClickListener(this);
        mMore.setOnClickListener(view -> {
            // Opens DubbingActivity without finishing this page.
            DubbingActivity.startActivity(DubbingInfoActivity.this);
        });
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
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    /**
     * 初始化Video
     */
    private void buildVideoView() {
        // Does nothing until the info request has succeeded, so the first onResume is harmless.
        if (mVideoInfoEntity != null) {
            DefinitionEntity definitionEntity = new DefinitionEntity();
            definitionEntity.clarity = " ";
            // Uses the same path that updateFileSavePath gives saveOrgPath (videoKey plus ".mp4").
            // Once the original video has been downloaded for dubbing, playback uses that local
            // file instead of orgPath.
            String filePath = FileSaveUtils.getOrgVideoPath(this, mVideoInfoEntity.videoKey + ".mp4");
            if (!FileSaveUtils.isFileExists(filePath)) {
                filePath = mVideoInfoEntity.orgPath;
            }
            LogUtils.debug(TAG, "orgPath: " + filePath);
            definitionEntity.clarityUrl = filePath;
            mVideoView.setUp(definitionEntity, 0, "", null);
            mVideoView.setCoverImageView(mVideoInfoEntity.imgpath);
            mVideoView.startOrStopVideo();
        }
    }

    /**
     * 绘制Item上半部分
     */
    private void initViewContent() {
        // Reached only from the info request's success, so mVideoInfoEntity is non-null here.
        // These views are looked up here rather than in onCreate.
        mTitle = (TextView) findViewById(R.id.title);
        mTopic = (TextView) findViewById(R.id.topic);
        mVideoDesc = (TextView) findViewById(R.id.video_desc);
        mVideoDescPoint = findViewById(R.id.video_desc_point);
        mVideoDescLayout = (ViewGroup) findViewById(R.id.video_desc_layout);
        mTitle.setText(mVideoInfoEntity.title);
        StringBuilder builder = new StringBuilder();
        List<TopicListEntity> topicListEntityList = mVideoInfoEntity.topicList;
        // A null topic list leaves the topic text empty. Otherwise each topic1 is followed by a
        // space; for example, topics "A" and "B" give "A B ".
        if (topicListEntityList != null) {
            for (int index = 0; index < topicListEntityList.size(); index++) {
                builder.append(topicListEntityList.get(index).topic1).append(" ");
            }
        }
        mTitle.setText(mVideoInfoEntity.title);
        mTopic.setText(builder.toString());
        mVideoDesc.setText(mVideoInfoEntity.videoDesc);
        // Toggles between collapsed and expanded. Collapsed shows two lines with an end ellipsis
        // and the arrow at 0 degrees. Expanded shows mMaxLines lines with no ellipsis and the
        // arrow turned 180 degrees.
        mVideoDescLayout.setOnClickListener(view -> {
            if (mIsOpen) {
                mIsOpen = false;
                mVideoDesc.setMaxLines(2);
                mVideoDesc.setEllipsize(TextUtils.TruncateAt.END);
                mVideoDescPoint.setRotation(0.0F);
            } else {
                mIsOpen = true;
                mVideoDesc.setMaxLines(mMaxLines);
                mVideoDesc.setEllipsize(null);
                mVideoDescPoint.setRotation(180.0F);
            }
            mVideoDesc.postInvalidate();
        });
        //得到每个字段控件的行数
        mVideoDesc.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (!mHasMesure) {
                mMaxLines = mVideoDesc.getLineCount();
                mVideoDesc.setMaxLines(2);
                mIsOpen = false;
                mHasMesure = true;  //设置执行了测量的标志
            }
            return true;
        });

        // On Wi-Fi it goes straight to the permission check. Otherwise a confirmation dialog
        // appears first, and its positive button runs the same check. Request code 1 is sent, but
        // onRequestPermissionsResult does not compare it.
        mGoDubbing.setOnClickListener(view-> {
            if (WiFiUtils.isWifiConnected(this)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    sendVideoDubbingContent();
                }
            } else {
                DialogUtils.createStandardDialog(this, "下载", getString(R.string.string_not_wifi_content), "否", "是", (dialog, which) -> {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        sendVideoDubbingContent();
                    }
                });
            }
        });
        // Playback is first built right after the views are bound; onResume builds it again after
        // each pause.
        buildVideoView();
    }

    @Override
    public void onVideoClick(View view) {
        // Only the player's back control reacts; it finishes the page with the release flag set to
        // true.
        if (view.getId() == R.id.standard_back) {
            onReleaseAllVideos(true);
        }
    }

    @Override
    protected void onRefresh(final int state) {
        // A refresh reloads only the related list; the video info stays as first loaded.
        super.onRefresh(state);
        sendVideoRelated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownLoadeManager.unregist(this);
        // Defaults to true, so any finish that does not go through onReleaseAllVideos still calls
        // c_2.releaseAllVideos(). A related-video click sets it to false first.
        if (mIsReleaseAllVideos) {
            c_2.releaseAllVideos();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed: true is returned and the page finishes through
        // onReleaseAllVideos(true). Every other key goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onReleaseAllVideos(true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        c_2.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is rebuilt here because onPause always calls c_2.releaseAllVideos().
        buildVideoView();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被取消时结果为空
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only the first entry is examined, since RECORD_AUDIO is always requested alone here.
        String permission = permissions[0];
        int result = grantResults[0];
        if ("".equals(permission) || permission == null) {
            return;
        }
        // A denied record permission gives a toast and stops; a granted one continues to fetch the
        // dubbing content.
        if (Manifest.permission.RECORD_AUDIO.equals(permission) && result != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(this, "禁止'录音权限'将不能进行配音");
        } else {
            sendVideoDubbingContent();
        }
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    /**
     * 进入视频详情信息
     */
    private void sendVideoContentInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoInfoEntity>() {
            @Override
            public void onSuccessful(final RequestTypeEnum requestType, final VideoInfoEntity info) {
                // The reply is acted on only when its request type matches; any other type is
                // ignored.
                if (requestType.equals(RequestTypeEnum.VIDEO_CONTENT_INFO)) {
                    mVideoInfoEntity = info;
                    // All content views, including the Go Dubbing click listener, are bound only
                    // here. If this request fails, the button stays inert, the page stays empty and
                    // the failure is shown in a toast.
                    initViewContent();
                    LogUtils.debug(TAG, "mVideoInfoEntity: " + mVideoInfoEntity);
                }
            }

            @Override
            public void onFaild(final String msg) {
                ToastUtils.showShort(DubbingInfoActivity.this, msg);
            }
        };
        requestUtil.sendVideoContentInfo(AppConfig.getInstance().getAccessToken(), mVideoKey);
    }

    private void sendVideoDubbingContent() {
        // The loading dialog opens before the request. It is closed on failure, when both files
        // already exist, or later by the download callbacks.
        DialogUtils.showLoadingDialog(this, "正在获取信息，请稍后...");
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(final RequestTypeEnum requestType, final VideoDubbingEntity content) {
                if (requestType.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingEntity = content;
                    // Must run before the existence check, because it replaces the entity's save
                    // paths with local paths built from the video key.
                    updateFileSavePath();
                    // Both the original video and the dry-sound audio must exist to skip
                    // downloading. If either is missing, the chain starts from the current
                    // mCurrentDownLoadType. That value is TYPE_NULL unless a chain is still in
                    // progress, so the original video downloads first even if it already exists.
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) && FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
                        DialogUtils.closeLoadingDialog();
                        DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
                    } else {
                        DialogUtils.showLoadingDialog(DubbingInfoActivity.this, "正在下载视频，请稍后...");
                        downloadFileByType();
                    }
                }
            }

            @Override
            public void onFaild(final String msg) {
                ToastUtils.showShort(DubbingInfoActivity.this, msg);
                DialogUtils.closeLoadingDialog();
            }
        };
        requestUtil.sendVideoDubbingContent(AppConfig.getInstance().getAccessToken(), mVideoKey);
    }

    private void onReleaseAllVideos(boolean isClose) {
        // The flag is stored before finish() so that onDestroy, which runs later, reads the chosen
        // value.
        mIsReleaseAllVideos = isClose;
        finish();
    }

    private void downloadFileByType() {
        // TYPE_NULL downloads orgPath into saveOrgPath. TYPE_ORG_VIDEO downloads audioPath into
        // saveToDrySoundPath. Any other value starts nothing.
        if (mCurrentDownLoadType == TYPE_NULL) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.orgPath);
        } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.audioPath);
        }
    }

    private void updateFileSavePath() {
        if (mVideoDubbingEntity != null) {
            // All three paths come from the video key. A key "abc" gives "abc.mp4" in the
            // original-video location and "abc.mp3" for both the dry-sound and compose audio. The
            // compose path is not downloaded here; it travels inside the entity to
            // DubbingListActivity.
            String saveOrgPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingEntity.videoKey + ".mp4");
            String saveToDrySoundPath = FileSaveUtils.getToDrySoundAudioPath(this, mVideoDubbingEntity.videoKey + ".mp3");
            String saveComposePath = FileSaveUtils.getComposeAudioPath(this, mVideoDubbingEntity.videoKey + ".mp3");
            mVideoDubbingEntity.saveOrgPath = saveOrgPath;
            mVideoDubbingEntity.saveToDrySoundPath = saveToDrySoundPath;
            mVideoDubbingEntity.saveComposePath = saveComposePath;
        }
    }

    /**
     * 下载一个资源完成
     */
    @Override
    public void downloadOneResourceSuccess(final String filePath) {
        // Runs on the UI thread because it changes dialogs and starts an activity. The first
        // success moves the state to TYPE_ORG_VIDEO and starts the audio download. The second
        // closes the dialog and resets the state to TYPE_NULL, so the next tap starts over, then
        // opens the dubbing list.
        runOnUiThread(() -> {
            if (mCurrentDownLoadType == TYPE_NULL) {
                mCurrentDownLoadType = TYPE_ORG_VIDEO;
                downloadFileByType();
            } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
                mCurrentDownLoadType = TYPE_TO_DRY_SOUND;
                DialogUtils.closeLoadingDialog();
                mCurrentDownLoadType = TYPE_NULL;
                DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
            }
            LogUtils.debug(TAG, "下载成功：" + mVideoDubbingEntity);
        });
    }

    @Override
    public void downloadFilesFailed(final String msg) {
        // Both files are deleted, so the existence check in sendVideoDubbingContent cannot accept
        // a file left behind by a failed download.
        runOnUiThread(() -> {
            ToastUtils.showShort(DubbingInfoActivity.this, "下载失败，请重试");
            DialogUtils.closeLoadingDialog();
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);//重新下载
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveToDrySoundPath);//重新下载
            // 文件已删除，重试时从原视频开始下载
            mCurrentDownLoadType = TYPE_NULL;
        });
    }

    /**
     * Left empty; this page advances its download chain from downloadOneResourceSuccess instead.
     */
    @Override
    public void downloadFilesSuccess(final String msg) {

    }

    /**
     * 相关推荐视频回调结果
     */
    private void sendVideoRelated() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<VideoEntity>>() {
            @Override
            public void onSuccessful(final RequestTypeEnum requestType, final List<VideoEntity> videos) {
                if (requestType.equals(RequestTypeEnum.VIDEO_RELATED)) {
                    // Passes the base class's current mRefreshState so the adapter applies the
                    // videos for that refresh state. The refresh indicator is closed on success
                    // and on failure alike.
                    mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, videos, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }

            @Override
            public void onFaild(final String msg) {
                // On failure the adapter gets only the refresh state, with no data.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        };
        requestUtil.sendVideoRelated(AppConfig.getInstance().getAccessToken(), mVideoKey);
    }
}
