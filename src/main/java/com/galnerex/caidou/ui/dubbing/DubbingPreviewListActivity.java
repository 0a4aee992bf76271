/*
 * Previews a finished dubbing and uploads it: the source video plays muted while AudioRecorder
 * plays the composed dub track, and a RecyclerView lists the subtitle lines under a header showing
 * their average score. Uploading is a chain in which each step starts from the previous step's
 * success callback: getCloudStorageList, getCloudStorageToken, initOSS (which starts a 60 second
 * timer), upload, and sendDubbingSave. Any failure shows a toast and closes the loading dialog.
 * Every step reads bucket, endpoint and cloud type from the first storage entry. mUUID and mDate
 * are cached on first use, so every object key built during one upload shares the same date and
 * UUID.
 */
package com.galnerex.caidou.ui.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.example.ui.b.b_2;
import com.example.ui.d.DensityUtils;
import com.example.ui.d.ShadowUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingPreviewListAdapter;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.caidou.entity.UpdateJsonEntity;
import com.galnerex.caidou.entity.dub.CloudStorageEntity;
import com.galnerex.caidou.entity.dub.CloudStorageTokenEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoLetterEntity;
import com.galnerex.caidou.widget.video.DetailVideoView;
import com.galnerex.caidou.widget.video.DynaimcVideoView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.manager.DefinitionEntity;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Description:配音预览列表
 */

public class DubbingPreviewListActivity extends BaseActivity implements AudioStateCallback,
        DetailVideoView.OnVideoClickListener
{
    /**
     * Intent extra key: startActivity stores the Parcelable entity under it and onCreate reads it
     * back. onCreate dereferences the entity at once, so it must be present.
     */
    public static final String FLAG_VIDEO_DUBBING = "DubbingPreviewListActivity.videoDubbing";

    private static final String TAG = "DubbingPreviewList";

    private RecyclerView mRecyclerView;

    private DubbingPreviewListAdapter mAdapter;

    private DynaimcVideoView mVideoView;

    private Button mSendAudio;

    private Button mVideoBack;

    private VideoDubbingEntity mVideoDubbingEntity;

    private AudioRecorder mAudioRecorder;

    //视频第一次播放结束后，会继续播放配音，必须再点击播放才是从头开始播放视频
    private boolean mIsVideoStop = false;//视频是否出于停止状态



    /**
     * Launches the preview with the dubbing entity as a Parcelable extra.
     */
    public static void startActivity(Activity activity, VideoDubbingEntity videoDubbingEntity) {
        Intent i = new Intent(activity, DubbingPreviewListActivity.class);
        i.putExtra(FLAG_VIDEO_DUBBING, videoDubbingEntity);
        activity.startActivity(i);
    }

    /**
     * 平均分
     */
    private int mOverall = 0;

    /**
     * Its getToken() value is sent as the access token in every request this activity makes and in
     * the OSS callback parameters.
     */
    private b_2 mUserInformation;

    /**
     * Set by the getCloudStorageToken success callback; its credentials build the STS provider in
     * initOSS.
     */
    private CloudStorageTokenEntity mCloudStorageTokenEntity;

    /**
     * Set by getCloudStorageList. Only index 0 is ever read, so an empty result throws
     * IndexOutOfBoundsException in getCloudStorageToken.
     */
    private List<CloudStorageEntity> mCloudStorageEntities;

    /**
     * 该UUID用于存放声音
     */
    private String mUUID = "";

    /**
     * 日期yyyy-MM/dd格式
     */
    private String mDate = "";

    /**
     * No runtime permissions are requested, so the grant callbacks below have nothing to do.
     */
    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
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
    protected View initSkinView() {
        return null;
    }

    /**
     * The order matters: the adapter must exist before buildHeaderView adds its header and before
     * setListener sets the load-more listener, and mAudioRecorder must be assigned before
     * setListener registers this activity with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        setContentView(R.layout.activity_dubbing_preview_list);
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        // The adapter gets the entity's subtitle list itself; buildHeaderView and sendDubbingSave
        // read the same list.
        mAdapter = new DubbingPreviewListAdapter(this, mVideoDubbingEntity.videoSubtitleList);
        mRecyclerView.setAdapter(mAdapter);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        mVideoView.setCoverImageView(mVideoDubbingEntity.imgpath);
        // Sizes the player to screen width at a 16:9 height.
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mSendAudio = (Button) findViewById(R.id.send_audio);
        mVideoBack = (Button) findViewById(R.id.video_back);
        // The recorder obtained here is registered as this activity's audio callback in
        // setListener and unregistered in onDestroy.
        mAudioRecorder = AudioRecorder.GetInstance();
        mUserInformation = Student.GetInstance().GetDescription(this);
        ShadowUtils.getInstance().setShadow(this, mSendAudio, DensityUtils.dp2px(this, 42));
        buildHeaderView();
        setListener();
        buildVideoView();
    }

    /**
     * 构建表头视图
     */
    private void buildHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_dubbing_preview_list, null);
        TextView overallView = (TextView) headerView.findViewById(R.id.overall);
        //计算平均分
        mOverall = 0;
        int evaluated = 0;
        List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
        for(int i=0;i < videoSubtitleList.size();i++ ){
            if(videoSubtitleList.get(i).isEvaluation){
                // overall is a string parsed per evaluated line; a non-numeric value throws
                // NumberFormatException and stops onCreate.
                mOverall = mOverall + Integer.parseInt(videoSubtitleList.get(i).overall);
                evaluated++;
            }
        }
        // Only evaluated lines add to the sum and the count, and integer division truncates.
        // Scores 90 and 80 plus one unevaluated line give 170 / 2 = 85, which shows the green
        // background. With no evaluated line the average is 0.
        mOverall = mOverall / Math.max(evaluated, 1);
        int score = mOverall;
        //设置表头背景
        int bgId;
        // 85 and above is green, 60 to 84 blue, below 60 red; for example an average of 59 gets
        // the red background.
        if (score >= 85) {
            bgId = R.drawable.ic_score_video_green;
        } else if (score >= 60) {
            bgId = R.drawable.ic_score_video_blue;
        } else {
            bgId = R.drawable.ic_score_video_red;
        }
        overallView.setBackgroundResource(bgId);
        // 设置分数
        overallView.setText(String.valueOf(score));
        mAdapter.addHeaderView(headerView);
    }

    /**
     * Wraps saveOrgPath as a single DefinitionEntity and starts playback. onRestart calls this
     * again, so coming back to the screen restarts the video and fires the prepared listener.
     */
    private void buildVideoView() {
        DefinitionEntity de = new DefinitionEntity();
        de.clarity = " ";
        de.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        mVideoView.setUp(de, 0, "", null);
        mVideoView.startOrStopVideo();
    }

    /**
     * Only onEventFinish sets this, so onDestroy posts event 101 after the back button or back key
     * but not after finish() in the save success path.
     */
    private boolean mIsEventFinish = false;//用于标志是否在结束时发送刷新事件

    /**
     * 结束事件
     */
    public void onEventFinish() {
        mIsEventFinish = true;
        finish();
    }

    public void setListener() {
        mAudioRecorder.regist(this);
        mVideoBack.setOnClickListener
                (view -> onEventFinish());

        // Forwards video seeks to the recorder so the dub audio stays at the same position as the
        // picture.
        mVideoView.setVideoPlayerSeekToCallback(position -> {
            if (mAudioRecorder != null) {
                mAudioRecorder.seekTo(position);
            }
        });

        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);

        //这里获取存储列表数据，再获取token，再上传阿里云端
        mSendAudio.setOnClickListener(v -> {
            DialogUtils.showLoadingDialog(this, "正在上传请稍后...");
            getCloudStorageList();
        });

        // mIsVideoStop is false on the first prepare, so the video is muted and the dub starts
        // from saveComposePath. It is true once onVideoClick has resumed playback, and then the
        // dub continues from where it paused.
        mVideoView.setOnPreparedListener(() -> {
            //视频第一次准备完成，之后准备完成都是暂停后继续播放
            if (mIsVideoStop) {
                mAudioRecorder
                        .startContinuePlaying();
            } else {
                //视频播放时将默认音频声音静音
                JCMediaManager.instance().mediaPlayer.setVolume(0, 0);
                //播放配音音频
                mAudioRecorder.onPlay(true, mVideoDubbingEntity.saveComposePath);
            }
        });

        // After the video ends the flag goes back to false, so the next prepare starts the dub
        // from the beginning again.
        mVideoView.setOnCompletionListener(() -> mIsVideoStop = false);
    }

    @Override
    public void audioPlayCompelete() {
    }

    @Override
    public void audioUrlDuration(long duration) {
    }

    @Override
    public void audioPlayError() {
    }

    @Override
    public void onVideoClick(View view) {
        // 播放器点击事件回调
        switch (view.getId()) {
            // The player's current state decides the audio action: playing means resume the dub
            // and mark mIsVideoStop; any other state pauses the dub.
            case R.id.start:
                // 播放器在播放时继续播放配音，否则暂停配音
                if (mVideoView.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    LogUtils.debug(TAG, "回复播放");
                    mIsVideoStop = true;
                    mAudioRecorder
                            .startContinuePlaying();
                } else {
                    LogUtils.debug(TAG, "暂停");
                    if (mAudioRecorder != null) {
                        mAudioRecorder.pausePlaying();
                    }
                }
                break;
            case R.id.standard_back:
                onEventFinish();
                break;
        }
    }

    /**
     * Stops dub playback and unregisters the callback. It then cancels the timer so its toast
     * cannot appear after the screen closes, and releases all players. Event 101 is posted only
     * when mIsEventFinish was set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAudioRecorder != null){
            mAudioRecorder.onPlay(false, (String) null);
            mAudioRecorder.unregist(DubbingPreviewListActivity.this);
        }
        cancelDubbingTimer();
        JCVideoPlayer.releaseAllVideos();
        if (mIsEventFinish) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent
                    (101));
        }
    }

    /**
     * The back key goes through onEventFinish and is consumed by returning true; other keys fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onEventFinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Reloads and restarts the video when the activity becomes visible again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        buildVideoView();
    }

    public void measureAverage() {

    }

    /**
     * Built in initOSS with fresh STS credentials for each upload attempt.
     */
    private OSS mOss;

    /**
     * 获取存储列表数据
     */

    private void getCloudStorageList(){
        RequestUtil requestUtil = RequestUtil.newInstance();
        // On success the list is stored and the chain moves on to the token request; on failure
        // the chain stops after a toast and closing the dialog.
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<CloudStorageEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, List<CloudStorageEntity> result) {
                mCloudStorageEntities = result;
                getCloudStorageToken();
            }

            @Override
            public void onFaild(String errorStr) {
                ToastUtils.showShort(DubbingPreviewListActivity.this,errorStr);
                DialogUtils.closeLoadingDialog();
            }
        };
        requestUtil.getCloudStorageList(DubbingPreviewListActivity.this.mUserInformation.getToken());
    }

    /**
     * 获取sts
     */
    private void getCloudStorageToken(){
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<CloudStorageTokenEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, CloudStorageTokenEntity result) {
                LogUtils.debug(TAG,"getCloudStorageToken: success");
                mCloudStorageTokenEntity = result;
                initOSS(DubbingPreviewListActivity.this);
            }

            @Override
            public void onFaild(String errorStr) {
                LogUtils.debug(TAG,"err getCloudStorageToken: "+ errorStr);
                ToastUtils.showShort(DubbingPreviewListActivity.this,errorStr);
                DialogUtils.closeLoadingDialog();
            }
        };
        // Sends the first storage entry's cloudType, so this must run after getCloudStorageList
        // has filled mCloudStorageEntities.
        requestUtil.getCloudStorageToken(DubbingPreviewListActivity.this.mUserInformation.getToken(),
        mCloudStorageEntities.get(0).cloudType);
    }

    /**
     * 开启一个定时器用于检查上传是否成功
     */
    private Timer mDubbingTimer;

    /**
     * A one-shot task that reports a failed upload if no OSS result arrives within the timeout.
     */
    private DubbingTimerTask mDubbingTimerTask;

    /**
     * Any earlier timer is cancelled first so that only one timeout is pending. The delay is 60 *
     * 1000 = 60000 ms.
     */
    private void startDubbingTimer(){
        cancelDubbingTimer();
        LogUtils.debug(TAG, "开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        mDubbingTimer.schedule(mDubbingTimerTask, 60 * 1000);
    }

    /**
     * Called when OSS reports success or failure and in onDestroy; it cancels both the Timer
     * thread and the task.
     */
    public void cancelDubbingTimer(){
        if(mDubbingTimer != null){
            mDubbingTimer.cancel();
        }
        if(mDubbingTimerTask != null){
            mDubbingTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer thread, so the dialog and toast work is posted back with runOnUiThread.
     */
    class DubbingTimerTask extends TimerTask{
        @Override
        public void run() {
            runOnUiThread(()->{
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(DubbingPreviewListActivity.this,"上传失败");
            });
        }
    }

    /**
     * The timer starts before the client is created, so the 60 seconds cover client setup and the
     * transfer.
     */
    public void initOSS(Context context) {
        startDubbingTimer();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                mCloudStorageTokenEntity.credentials.accessKeyId,
                mCloudStorageTokenEntity.credentials.accessKeySecret,
                mCloudStorageTokenEntity.credentials.securityToken);
        // The client uses the first storage entry's endpoint together with the STS credential
        // provider.
        mOss = new OSSClient(context, mCloudStorageEntities.get(0).cloudEndpoint, credentialProvider);
        upload();
    }

    /**
     * Uploads the local file at saveComposePath to the first entry's bucket under the key from
     * aliyunFileKey.
     */
    public void upload() {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mCloudStorageEntities.get(0).cloudStorageBucket, aliyunFileKey(), mVideoDubbingEntity.saveComposePath);
        // An anonymous HashMap subclass fills the callback parameters in an instance initializer.
        // dub_file_key here is the bare object key, while sendDubbingSave sends the full URL from
        // fileKey.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("access_token",DubbingPreviewListActivity.this.mUserInformation.getToken());
                put("video_key",DubbingPreviewListActivity.this.mVideoDubbingEntity.videoKey);
                put("average",String.valueOf(DubbingPreviewListActivity.this.mOverall));
                put("app_id","YOUR_APP_ID");
                put("dub_file_key",DubbingPreviewListActivity.this.aliyunFileKey());
                put("dub_subtitle_score","pingce");
                put("cloud_type",DubbingPreviewListActivity.this.mCloudStorageEntities.get(0).cloudType);
                put("cloud_endpoint",DubbingPreviewListActivity.this.mCloudStorageEntities.get(0).cloudEndpoint);
                put("cloud_endpoint",DubbingPreviewListActivity.this.mCloudStorageEntities.get(0).cloudEndpoint);
                put("cloud_storage_bucket",DubbingPreviewListActivity.this.mCloudStorageEntities.get(0).cloudStorageBucket);
                put("cloud_weight",""+DubbingPreviewListActivity.this.mCloudStorageEntities.get(0).cloudWeight);
                put("cloud_max_retry",""+DubbingPreviewListActivity.this.mCloudStorageEntities.get(0).cloudMaxRetry);

            }
        });
        // 传入对应的上传回调参数
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.debug(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        //调用异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                cancelDubbingTimer();
                LogUtils.debug(TAG,"数据上传阿里服务器成功");
                sendDubbingSave();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                cancelDubbingTimer();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // The message comes from the service exception's raw message if there is one,
                // otherwise from the client exception, and stays empty if both are null.
                String errorMsg = "";
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.debug(TAG, serviceException.getErrorCode());
                    LogUtils.debug(TAG, serviceException.getRequestId());
                    LogUtils.debug(TAG, serviceException.getHostId());
                    LogUtils.debug(TAG, serviceException.getRawMessage());
                    errorMsg = serviceException.getRawMessage();
                } else if (clientExcepion != null) {
                    errorMsg = clientExcepion.getMessage();
                }
                // Copied into a variable that is never reassigned so the lambda below can capture
                // it.
                String message = errorMsg;
                // OSS 回调在它自己的线程上，提示和关闭对话框要回到主线程
                runOnUiThread(() -> {
                    ToastUtils.showShort(DubbingPreviewListActivity.this,"上传失败："+message);
                    DialogUtils.closeLoadingDialog();
                });
            }
        });
    }

    /**
     * 获取文件名字
     *
     * app_id/日期（yyyy-MM/dd）/md5（videoKey）前两位/md5（videoKey）第三、四位/UUID+videoKey.mp3
     * @return
     */
    private String aliyunFileKey() {
        StringBuilder sb = new StringBuilder();
        setDubFileKey(sb);
        return sb.toString();
    }

    /**
     * Builds app id, date, two levels of MD5 directories, then UUID plus videoKey plus ".mp3". If
     * the MD5 starts "3fa9", the directory levels are "3f/a9". An empty MD5 leaves both segments
     * empty, which gives consecutive slashes.
     */
    private void setDubFileKey(StringBuilder sb){
        String md5 = MD5Tools.MD5(mVideoDubbingEntity.videoKey);
        String prefix = "";
        String later = "";
        if (!TextUtils.isEmpty(md5)) {
            prefix = md5.substring(0, 2);
            later = md5.substring(2, 4);
        }
        // getUUID and getDate are cached, so repeated calls from aliyunFileKey and fileKey produce
        // the same file name and date path.
        String name = getUUID() + mVideoDubbingEntity.videoKey + ".mp3";
        sb.append("YOUR_APP_ID").append("/").append(
                getDate()).append("/").append(prefix).append("/").append(later).append("/").append(name);
    }

    /**
     * 上传完成的到后台
     */
    private void sendDubbingSave(){
        RequestUtil requestUtil = RequestUtil.newInstance();
        // Success closes the dialog, posts events 100 and 102 and finishes without setting
        // mIsEventFinish; failure keeps the screen open so the user can send again.
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<String>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, String result) {
                ToastUtils.showShort(DubbingPreviewListActivity.this,"上传成功");
                DialogUtils.closeLoadingDialog();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(100));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(102));
                finish();
            }

            @Override
            public void onFaild(String errorStr) {
                ToastUtils.showShort(DubbingPreviewListActivity.this,"上传失败："+errorStr);
                DialogUtils.closeLoadingDialog();
            }
        };
        List<VideoLetterEntity> videoSubtitleList =
                mVideoDubbingEntity.videoSubtitleList;
        List<UpdateJsonEntity> updateJsonEntities = new ArrayList<>();
        // One entry per subtitle line, including lines that were never evaluated, with their
        // score, subtitle id and stored result JSON.
        for(int i=0;i< videoSubtitleList.size();i++){
            VideoLetterEntity videoLetterEntity = videoSubtitleList.get(i);
            UpdateJsonEntity updateJsonEntity = new UpdateJsonEntity();
            updateJsonEntity.score = videoLetterEntity.overall;
            updateJsonEntity.vsubtitle_id = videoLetterEntity.vsubtitleId;
            updateJsonEntity.test_result = videoLetterEntity.jsonString;
            updateJsonEntities.add(updateJsonEntity);
        }
        Gson gson = new Gson();
        // The list is serialized into a single JSON array string and sent as dub_subtitle_score.
        String jsonDubSubtitle = gson.toJson(updateJsonEntities);
        // TreeMap keeps the form keys sorted by name.
        Map<String,String> post = new TreeMap<>();
        post.put("video_key",mVideoDubbingEntity.videoKey);
        post.put("average",String.valueOf(mOverall));
        post.put("app_id","YOUR_APP_ID");
        // The full http URL from fileKey, unlike the bare key sent in the OSS callback parameters.
        post.put("dub_file_key",fileKey());
        post.put("dub_subtitle_score",jsonDubSubtitle);
        post.put("cloud_type",mCloudStorageEntities.get(0).cloudType);
        post.put("cloud_endpoint",mCloudStorageEntities.get(0).cloudEndpoint);
        post.put("cloud_storage_bucket",mCloudStorageEntities.get(0).cloudStorageBucket);
        post.put("cloud_weight",""+mCloudStorageEntities.get(0).cloudWeight);
        post.put("cloud_max_retry",""+mCloudStorageEntities.get(0).cloudMaxRetry);
        requestUtil.sendDubbingSave(mUserInformation.getToken(),post);
    }

    /**
     * 获取OSS地址
     * @return
     */
    public String fileKey(){
        String bucketName = mCloudStorageEntities.get(0).cloudStorageBucket;
        String endPoint = mCloudStorageEntities.get(0).cloudEndpoint;
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(bucketName).append(".").append(endPoint).append("/");
        setDubFileKey(sb);
        return sb.toString();
    }

    /**
     * 获取UUID，生成一次后复用
     *
     * @return
     */
    private String getUUID() {
        // Created once per activity instance. A second send from the same screen reuses the UUID
        // and therefore the same object key.
        if (TextUtils.isEmpty(mUUID)) {
            UUID uuid = UUID.randomUUID();
            mUUID = uuid.toString();
        }
        return mUUID;
    }

    /**
     * 获取当前时间yyyy-MM/dd格式
     * @return
     */
    private String getDate(){
        // The pattern puts month and day on either side of a slash, so the day becomes its own
        // directory level in the key. The value is cached after the first call, so every key in
        // one upload uses the same date.
        if("".equals(mDate) || mDate == null){
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd");
            mDate = sdf.format(date);
        }
        return mDate;
    }
}
