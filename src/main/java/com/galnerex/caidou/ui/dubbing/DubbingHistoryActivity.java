/*
 * Shows the signed-in user's dubbing records as a paged list and, when one is tapped, opens it in
 * ExerciseRecordActivity, downloading its files first if needed. The activity is the callback for
 * list requests and for DownloadVideoManager events, while the detail request uses its own
 * RequestUtil with an anonymous callback. mPage is shared by refresh, load-more and failure
 * handling. mVideoDubbingEntity is set by the detail response and then read by the download
 * methods and download callbacks, so downloads only make sense after a detail response. The
 * download manager is registered in onCreate and unregistered in onDestroy.
 */
package com.galnerex.caidou.ui.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.b.b_2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingHistoryAdapter;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.DownloadVideoManager;
import com.galnerex.caidou.entity.dub.VideoDubbingInfoEntity;
import com.galnerex.caidou.entity.dub.VideoDubrecordEntity;

import java.util.ArrayList;
import java.util.List;

public class DubbingHistoryActivity extends BaseActivity implements
        RequestUtil.OnHttpCallBack<List<VideoDubrecordEntity>>, DownloadVideoManager.OnDownloadVideoListener {

    public static final String TAG = "DubbingHistoryActivity";

    private View mBack;
    private View mStudentSetting;
    private TextView mTitleName;
    private RequestUtil mRequestUtil;
    private b_2 mUserInformation;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DubbingHistoryAdapter mAdapter;
    private VideoDubbingInfoEntity mVideoDubbingEntity;
    private DownloadVideoManager mDownloadManager;
    private List<VideoDubrecordEntity> mDatas = new ArrayList<>();
    private VideoDubrecordEntity mDubrecordEntity;
    /**
     * One-based page number sent with each list request: refresh resets it to 1, load-more
     * increments it, and onFaild decrements it when mRefreshState is 3.
     */
    private int mPage = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_yin_history);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            finish();
        });
        mStudentSetting = findViewById(R.id.student_setting);
        mStudentSetting.setVisibility(View.GONE);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText("配音记录");
        // Supplies the token sent with both the list request and the detail request.
        mUserInformation = Student.GetInstance().GetDescription(this);
        initHistoryListview();
        mRequestUtil = RequestUtil.newInstance();
        // List responses come back to this activity's onSuccessful and onFaild.
        mRequestUtil.mOnHttpCallBack = this;
        mDownloadManager = new DownloadVideoManager(this);
        // The manager is registered before the listener is set, and it is unregistered again in
        // onDestroy.
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);

    }

    protected String[] getNeedPermissions() {
        return new String[0];
    }

    protected void permissionGrantedSuccess() {

    }

    protected void permissionGrantedFail() {

    }

    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Event type 102 reloads the list from the first page.
            case 102: {
                onRefresh(1);
            }
            break;
        }
    }

    protected View initSkinView() {
        return null;
    }

    protected boolean isStateColor() {
        return false;
    }

    /**
     * 初始化配音记录列表
     */
    private void initHistoryListview() {
        mRecyclerView = getLinearLayoutRecyclerView(RecyclerView.VERTICAL, true);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        // The adapter starts with no data and is filled by refreshUIAccordingToTheCorrectState
        // when a list response arrives.
        mAdapter = new DubbingHistoryAdapter(this, null);
        // Reaching the end of the list calls onLoadMoreRequested, which asks for the next page.
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // The position indexes the adapter's current data, and the record id found there is
            // sent to the detail request.
            String videoId = mAdapter.getData().get(position).id;
            sendVideoDubrecordContent(videoId);
        });
    }

    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;

    private int mCurrentDownLoadType = TYPE_NULL;


    private void sendVideoDubrecordIndex() {
        // The page number is sent as text, for example "1" after a refresh.
        mRequestUtil.sendVideoDubrecordIndex(mUserInformation.getToken(), String.valueOf(mPage));
    }

    private void sendVideoDubrecordContent(String id) {
        DialogUtils.showLoadingDialog(this, "正在获取信息，请稍后...");
        // A separate RequestUtil is used so the detail response goes to the anonymous callback
        // below rather than to the activity's list callback on mRequestUtil.
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingInfoEntity>() {
            @Override
            public void onFaild(String msg) {
                LogUtils.debug(TAG, "获取信息失败：" + msg);
                ToastUtils.showShort(DubbingHistoryActivity.this, msg);
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestType, VideoDubbingInfoEntity entity) {
                LogUtils.debug(TAG, "获取信息成功：" + entity);
                // Only a VIDEO_DUBRECORD_CONTENT response is acted on.
                if (requestType.equals(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT)) {
                    DialogUtils.closeLoadingDialog();
                    mVideoDubbingEntity = entity;
                    // Save paths must be filled in before the existence check below reads them.
                    updateFileSavePath();
                    // If both the original video and the dubbing audio are already on disk, the
                    // record opens at once; otherwise both files are fetched through
                    // downloadForNetwork.
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath)
                            && FileSaveUtils.isFileExists(mVideoDubbingEntity.saveComposePath)) {
                        DialogUtils.closeLoadingDialog();
                        ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
                    } else {
                        downloadForNetwork();
                    }
                }
            }
        };
        request.sendVideoDubrecordContent(mUserInformation.getToken(), id);
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, DubbingHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取文件保存路径
     */
    private void updateFileSavePath() {
        if (mVideoDubbingEntity != null) {
            // The original video is saved under the videoKey with ".mp4" appended, so videoKey
            // "abc" gives "abc.mp4" in the original-video folder.
            mVideoDubbingEntity.saveOrgPath = FileSaveUtils.getOrgVideoPath(this,
                    mVideoDubbingEntity.videoKey + ".mp4");
            String composesuffix = ".m4a";
            // The audio suffix depends on whether "mp3" appears anywhere in dubPath; for example,
            // ".../d.mp3" gives ".mp3", and any other path keeps ".m4a".
            if (mVideoDubbingEntity.dubPath.contains("mp3")) {
                composesuffix = ".mp3";
            }
            mVideoDubbingEntity.saveComposePath = FileSaveUtils.getExercisePath(this,
                    mVideoDubbingEntity.videoKey + composesuffix);
        }
    }

    @Override
    public void downloadFileAllSuccess() {
        // Dialog and activity work is posted to the UI thread through runOnUiThread.
        runOnUiThread(() -> {
            LogUtils.debug(TAG, "downloadFileAllSuccess 全部下载成功");
            DialogUtils.closeLoadingDialog();
            ExerciseRecordActivity.startActivity(this, mVideoDubbingEntity);
        });
    }

    @Override
    public void downloadFileFailed(int request) {
        runOnUiThread(() -> {
            ToastUtils.showShort(this, "下载文件失败");
            DialogUtils.closeLoadingDialog();
            // Both target files are removed so that a partial file cannot pass the existence check
            // on the next tap.
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveComposePath);
        });
    }

    @Override
    public void downloadFileSuccess(int request, String fileKey, String filePath) {
        // Each single file's success is only logged; request is the id, 1 or 2, given in
        // startDownloadFile.
        LogUtils.debug(TAG, "downloadFileSuccess 文件下成功：" + request);
    }

    public void startDownloadFile() {
        DialogUtils.showLoadingDialog(this, "正在下载视频，请稍后...");
        // Resetting first clears any earlier file pair before the new pair is set.
        mDownloadManager.reset();
        // Id 1 is the original video and id 2 is the dubbing audio; downloadFileAllSuccess follows
        // once all are done.
        mDownloadManager.setDownloadFile1(1, mVideoDubbingEntity.orgPath, mVideoDubbingEntity.saveOrgPath);
        mDownloadManager.setDownloadFile2(2, mVideoDubbingEntity.dubPath, mVideoDubbingEntity.saveComposePath);
        mDownloadManager.startDownload();
    }

    public void downloadForNetwork() {
        // On Wi-Fi the download starts at once; otherwise a confirm dialog is shown, and the
        // listener passed to it starts the download.
        if (WiFiUtils.isWifiConnected(this)) {
            startDownloadFile();
        } else {
            DialogUtils.createStandardDialog(this, "下载", getString(R.string.string_not_wifi_content), "否", "是",
                    (dialog, which) -> {
                        startDownloadFile();
                    });
        }
    }

    protected void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        // The page goes back to 1 before the request so the first page is fetched again.
        mPage = 1;
        sendVideoDubrecordIndex();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is raised before sending; if the request fails, onFaild lowers it again.
        mPage++;
        sendVideoDubrecordIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloadManager != null) {
            // The null check covers an activity destroyed before onCreate created the manager.
            mDownloadManager.unRegisterDownloadVideoManager();
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, List<VideoDubrecordEntity> entitys) {
        if (requestType.equals(RequestTypeEnum.VIDEO_UDUBRECORD_LIST)) {
            // mRefreshState is passed along so the adapter knows which kind of request produced
            // these entitys.
            mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entitys, mRecyclerView);
            closeSwipeRefreshLayoutRefresh();
        }
    }

    @Override
    public void onFaild(String msg) {
        // Any failure restores the list state and stops the refresh spinner; a failed next page is
        // asked for again on the next load-more.
        if (mRefreshState == 3) {
            mPage--;
        }
        mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
        closeSwipeRefreshLayoutRefresh();
    }
}
