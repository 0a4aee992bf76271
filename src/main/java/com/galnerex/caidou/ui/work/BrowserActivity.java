/*
 * Hosts a WebView page and acts as the native side of its JavaScript bridge. The page's calls
 * reach the bridge callbacks below, which mostly hop to the UI thread and parse a JSON argument.
 * Each then drives the speech engine, the shared AudioRecorder player, the downloader or a
 * payment, and answers the page by loading "javascript:" URLs that call functions on its
 * commentFun or nativeFun objects. onCreate registers this activity with the engine, the recorder
 * and the bridge singleton, and onDestroy unregisters it, so callbacks only arrive while the
 * activity is alive. Alipay results come back through mHandler.
 */
package com.galnerex.caidou.ui.work;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.c.e_2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.engine.EngineManager;
import com.galnerex.caidou.common.pay.PayManager;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.caidou.common.web.DownLoadeManagerNew;
import com.galnerex.caidou.common.web.DownlodCallBack;
import com.galnerex.caidou.common.web.JsNativeCallBack;
import com.galnerex.caidou.common.web.WebViewJavascriptBridge;
import com.galnerex.caidou.core.base.BaseApplication;
import com.galnerex.caidou.entity.ALIPayResultEntity;
import com.galnerex.caidou.entity.FileDownloadEntity;
import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.CountlyUtils;
import com.galnerex.caidou.utils.H5PathUtils;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 网页浏览的接口类
 */
public class BrowserActivity extends Activity implements EngineManager.SingCallBack,
        AudioStateCallback, DownLoadeManagerNew.OnDownLoadCallback, DownlodCallBack, JsNativeCallBack {
    /**
     * Marker tag for single-file playback downloads started by playMP3; the download callbacks
     * compare fileTag with it to choose between playing or failing playback and reporting a batch
     * download to the page.
     */
    private static final String TAG_INFO_DOWN = "-AC32DS43_00000";
    private static final String TAG = "BrowserActivity";
    private EngineManager mEngineManager;
    private DownLoadeManagerNew mDownLoadeManager;//下载类
    private AudioRecorder mAudioRecorder;
    /**
     * Set in onCreate to the app files dir plus "/soundDownloadRecord"; playMP3 and
     * checkIsDownloadEvent look files up here by the last segment of their URL.
     */
    public String mRecordDownloadDir;// 录音下载目录
    private WebView mBrowserWebView;
    private LinearLayout mRootWebViewLayout;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage runs on the UI thread; it is handed to
     * PayManager.ALiPay, and case 1 reads the result as a Map of strings.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    ALIPayResultEntity payResult = new ALIPayResultEntity((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // Status "9000" is the success path: it stores the VIP flag, refreshes the
                    // student description, navigates the page to the payment-success URL and posts
                    // event 103 on the event bus.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtils.showShort(BrowserActivity.this, "支付成功");
                        SharedPreferencesUtilsManager.writeVipState(true);
                        Student.GetInstance().GetDescription(BrowserActivity.this);
                        mBrowserWebView.loadUrl(H5PathUtils.h5PaySuccessed(BrowserActivity.this));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(103));
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        ToastUtils.showShort(BrowserActivity.this, "支付取消");
                    } else {
                        LogUtils.debug(TAG, "支付宝 error code22: " + resultInfo);
                        ToastUtils.showShort(BrowserActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: engine, recorder and bridge are registered before the page loads, so calls
     * from the page and engine results can already be handled when the first script runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // For example, a files dir of /data/user/0/app/files gives
        // /data/user/0/app/files/soundDownloadRecord.
        mRecordDownloadDir = AiUtil.getFilesDir(getApplicationContext()).getPath() + "/soundDownloadRecord";
        // Shared engine held in a static field of BaseApplication; this line relies on it being
        // set before the activity starts, because addSingCallBack is called on it next.
        mEngineManager = BaseApplication.sEngineManager;
        mEngineManager.addSingCallBack(this);
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.regist(this);
        WebViewJavascriptBridge bridgeInstance = WebViewJavascriptBridge.getInstance();
        bridgeInstance.regist(this);
        mDownLoadeManager = new DownLoadeManagerNew(this);
        // The page address comes from the "URL" intent extra and is loaded as given.
        String url = getIntent().getStringExtra("URL");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootWebViewLayout = findViewById(R.id.line_browser);
        // The WebView is built in code and placed into the cleared container, so clearWebview can
        // later detach and destroy exactly this instance.
        mRootWebViewLayout.removeAllViews();
        mBrowserWebView = new WebView(this);
        mBrowserWebView.setLayoutParams(params);
        // LOAD_NO_CACHE makes each visit fetch the page fresh instead of using the WebView cache.
        mBrowserWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mBrowserWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled (line above) for the page to reach the bridge object exposed
        // under BRIDGE_NAME.
        mBrowserWebView.addJavascriptInterface(bridgeInstance, WebViewJavascriptBridge.BRIDGE_NAME);
        mBrowserWebView.loadUrl(url);
        // The chrome client only forwards page console output to logcat, with the message, line
        // and source.
        mBrowserWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.w("webview---------", "mBrowserWebView: " + mBrowserWebView + "  msg: " + message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });
        mRootWebViewLayout.addView(mBrowserWebView);
        // Request code 1 is the value doNext checks when the permission result arrives.
        int recordAudioPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the singletons stops them from calling into this destroyed activity.
        super.onDestroy();
        WebViewJavascriptBridge.getInstance().unregist(this);
        mAudioRecorder.unregist(this);
        mEngineManager.removeSingCallBack(this);
        mBrowserWebView.destroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 调用录音
     */
    @Override
    public void startRecordEvent(final String data) {
        // data must be a JSON object; optString yields an empty string for a missing refText or
        // coreType, while malformed JSON is only printed and no recording starts. The analytics
        // calls bracket startRecord.
        runOnUiThread(() -> {
            try {
                CountlyUtils.appRecivedAudioRecordRequest(BrowserActivity.this, data);
                JSONObject jsonObject = new JSONObject(data);
                String reftext = jsonObject.optString("refText");
                String coretype = jsonObject.optString("coreType");
                CountlyUtils.appBeforeAudioRecord(BrowserActivity.this);
                mEngineManager.startRecord(reftext, coretype);
                CountlyUtils.appStartedAudioRecord(BrowserActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 停止录音
     */
    @Override
    public void stopRecordEvent() {
        runOnUiThread(() -> {
            CountlyUtils.appRecivedStopAudioRecordRequest(BrowserActivity.this);
            mEngineManager.stopRecord();
        });
    }

    /**
     * 音频播放 参数 {"tokenId":"","URLs":["","",""]}
     */
    @Override
    public void playRecordEvent(final String dataJson) {
        runOnUiThread(() -> {
            // A null argument is ignored. getString and getJSONArray throw when tokenId or URLs is
            // missing, so such input is only printed and nothing plays; each URL entry is read
            // with optString.
            if (dataJson != null) {
                try {
                    ArrayList<String> urls = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(dataJson);
                    String tokenId = jsonObject.getString("tokenId");
                    JSONArray jsonArray = jsonObject.getJSONArray("URLs");
                    if (jsonArray != null) {
                        CountlyUtils.appRecivedAudioPlayRequest(BrowserActivity.this, jsonArray.toString());
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        urls.add(jsonArray.optString(i));
                    }
                    playMP3(tokenId, urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 暂停播放
     */
    @Override
    public void pauseRecordEvent() {
        runOnUiThread(() -> {
            try {
                // onPlayList(false, null) is the pause or stop request; the back key uses the same
                // call.
                mAudioRecorder.onPlayList(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void audioUrlDuration(final long timeAll) {
        //播放时间事件监听
        runOnUiThread(() -> {
            try {
                // The duration is spliced into the call as a numeric JavaScript literal, e.g.
                // getDurationFromNative(5320).
                mBrowserWebView.loadUrl("javascript:commentFun.getDurationFromNative(" + timeAll + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void audioPlayCompelete() {
        //播放结束事件监听
        runOnUiThread(() -> {
            CountlyUtils.appAfterAudioPlay(BrowserActivity.this, "null");
            try {
                // The argument 1 tells the page that playback finished.
                mBrowserWebView.loadUrl("javascript:commentFun.getIsFinishedFromNative(1)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void audioPlayError() {
        //播放出错事件监听
        runOnUiThread(() -> {

        });
    }

    @Override
    public void ramSizeEvent() {
        runOnUiThread(() -> {
            try {
                long size = FileUtil.getAvailableInternalMemorySize();
                // The threshold is 50 * 1024 * 1024 = 52,428,800 bytes; free space of exactly that
                // much or less reports '1', so 40 MB free gives '1' and 60 MB gives '0'.
                if (size <= 50 * 1024 * 1024) {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('1')"); //html空间不足50M
                } else {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('0')"); //空间大于50M
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 清除本地录音等缓存
     */
    @Override
    public void clearRamEvent() {
        runOnUiThread(() -> {
            // The cache is not cleared here; the settings screen is opened instead.
            ActivityUtil.startActivity(BrowserActivity.this, SettingActivity.class, null);
        });
    }

    /**
     * 收到拥有wifi
     * 1:拥有wifi
     * 0:流量状态
     */
    @Override
    public void wifiConnectEvent() {
        runOnUiThread(() -> {
            try {
                // Any non-Wi-Fi state, including no connection as far as isWifi returns false, is
                // reported as '0'.
                if (NetWorkUtil.getInstance().isWifi(BrowserActivity.this)) {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsWifiFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsWifiFromNative('0')");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void aliPayActionEvent(final String data) {
        LogUtils.debug(TAG, "支付宝支付：数据来了：" + data);
        // The order string goes to PayManager together with mHandler, whose case 1 handles the
        // result map.
        runOnUiThread(() -> PayManager.ALiPay(BrowserActivity.this, mHandler, data));
    }

    @Override
    public void wxPayActionEvent(final String data) {
        LogUtils.debug(TAG, "微信支付：数据来了：" + data);
        runOnUiThread(() -> {
            // WeChat pay starts only when data parses as a JSON object; anything else, including a
            // JSON array, shows a "not supported" toast.
            if (isJson(data)) {
                PayManager.WXPay(BrowserActivity.this, data);
            } else {
                ToastUtils.showShort(BrowserActivity.this, "不支持微信");
            }
        });
    }

    @Override
    public void backPageEvent(String message) {
        runOnUiThread(() -> {
            JSONObject jsonObject;
            String type;
            String isFlush;
            try {
                // Malformed JSON is printed and the activity stays open, because closeActivity is
                // only reached after parsing succeeds.
                jsonObject = new JSONObject(message);
                type = jsonObject.optString("type");//1:作业后退，  2:练习后退
                isFlush = jsonObject.optString("isFlush");
                // Refresh flags are set only when isFlush is exactly "1"; for example
                // {"type":"2","isFlush":"1"} sets sFlushPractice, "1" sets sFlushHomeWork, and any
                // other type sets neither. The page still closes in every case.
                if (isFlush != null&&!TextUtils.isEmpty(isFlush)&&isFlush.equals("1")){
                    if (type != null && type.equals("2") ){
                        HomeWorkFragment.sFlushPractice = true;
                    }if (type != null && type.equals("1") ){
                        HomeWorkFragment.sFlushHomeWork = true;
                    }
                }
                closeActivity();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * 下载结束的回调
     *
     * @param message 信息
     */
    @Override
    public void downloadFilesSuccess(String message) {
    }

    /**
     * 下载失败的回调
     *
     * @param code          错误code
     * @param message       提示信息
     * @param fileDownEntry 条目信息
     */
    @Override
    public void downloadFilesFailed(int code, String message, FileDownloadEntity fileDownEntry) {
        // Only playback downloads are reported back: the page receives a duration of -1 as the
        // failure signal, while failures of batch downloads are only logged.
        LogUtils.debug(TAG, "downloadFilesFailed code: " + code + "  message: " + message + "  entity: " + fileDownEntry);
        if (TAG_INFO_DOWN.equals(fileDownEntry.fileTag)) {
            runOnUiThread(() -> {
                try {
                    mBrowserWebView.loadUrl("javascript:commentFun.getDurationFromNative(-1)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void downloadFilesFailed(String message) {

    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity fileDownEntry) {
        LogUtils.debug(TAG, "downloadFilesSuccess entity: " + fileDownEntry);
        // A finished playback download is played at once from the path the download entity holds.
        if (TAG_INFO_DOWN.equals(fileDownEntry.fileTag)) {//播放
            runOnUiThread(() -> {
                try {
                    mAudioRecorder.onPlay(true, fileDownEntry.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownEntries) {
        LogUtils.debug(TAG, "downloadCompleted entities: " + fileDownEntries);
        // A null or empty list produces no report.
        if (fileDownEntries == null || fileDownEntries.size() <= 0) {
            return;
        }
        // Only the first entry's tag is checked, which fits downloadUrlsEvent giving every file in
        // a batch the same type; for type "unit3" the page receives {"type":"unit3","status":"1"}
        // inside single quotes.
        if (!TAG_INFO_DOWN.equals(fileDownEntries.get(0).fileTag)) {//下载
            final String result = "{\"type\":\"" + fileDownEntries.get(0).fileTag + "\",\"status\":\"" + "1" + "\"}";
            runOnUiThread(() -> {
                try {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getDownloadUrlsFromNative('" + result + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void downloadOneResourceSuccess(String message) {
    }


    @Override
    public void enterPageEvent(String message, int urlID) {
    }

    @Override
    public void enterPaymentEvent(String message) {
    }

    public String getDownLoadFileName(String url) {
        String[] split = url.split("/");
        return split[split.length - 1];
    }

    /**
     * Lookup order is: first the learner's own recording, then the download cache, then a
     * download. A tokenId other than null, "0" or "-1" maps to
     * externalFilesDir/record/<tokenId>.wav; for example, tokenId "42" gives .../record/42.wav,
     * which plays directly when present.
     */
    private void playMP3(String tokenId, ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            ToastUtils.showShort(this, "音频地址有误");
            return;
        }
        //音频在本地查找,本地没有就下载.
        String audioFile;
        if (null != tokenId && !tokenId.equals("0") && !tokenId.equals("-1")) {
            audioFile = AiUtil.externalFilesDir(this) + "/record/" + tokenId + ".wav";
            if (fileIsExists(audioFile)) {
                CountlyUtils.appBeforeAudioPlay(this,audioFile);
                mAudioRecorder.onPlay(true, audioFile);
                return;
            }
        }
        // For one URL, a cached copy plays at once; otherwise it is downloaded with TAG_INFO_DOWN,
        // and downloadFilesSuccess plays it.
        if (urls.size() == 1) {
            String fileName = getDownLoadFileName(urls.get(0));
            audioFile = mRecordDownloadDir + "/" + fileName;
            if (fileIsExists(audioFile)) {
                mAudioRecorder.onPlay(true, audioFile);
            } else {
                FileDownloadEntity fileInfo = new FileDownloadEntity();
                fileInfo.setFileDownloadInfo(this, TAG_INFO_DOWN, urls.get(0));
                mDownLoadeManager.startDownloadTask(fileInfo);
            }
        } else {
            // For several URLs, each is mapped to its path in mRecordDownloadDir and the whole
            // list is handed to onPlayList in URL order.
            ArrayList<String> listUrls = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                String fileName = getDownLoadFileName(urls.get(i));
                String filePath = mRecordDownloadDir + "/" + fileName;
                listUrls.add(filePath);
            }
            mAudioRecorder.onPlayList(true, listUrls);
        }
    }

    /**
     * Returns false both for a missing file and for any exception raised while checking the path.
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onRecordStop() {
        // Only analytics happen when recording stops; the evaluation result arrives later through
        // onResult or onEnd.
        CountlyUtils.appAfterAudioRecord(BrowserActivity.this);
        CountlyUtils.appBeforeAudioEvaluation(BrowserActivity.this);
    }

    @Override
    public void onReadyComplete() {
    }

    @Override
    public void onResult(final JSONObject json) {
        runOnUiThread(() -> {
            try {
                if (json != null)
                    CountlyUtils.appAudioEvaluationSuccessed(BrowserActivity.this, json.optString("recordId"));
                // The evaluation JSON is inlined as a JavaScript object literal, e.g.
                // getResultFromNative({"recordId":"r1"}); the analytics calls around it report the
                // recordId.
                mBrowserWebView.loadUrl("javascript:commentFun.getResultFromNative(" + json.toString() + ")");
                if (json != null)
                    CountlyUtils.appAudioEvaluationTransferdToH5(BrowserActivity.this, null,
                            json.optString("recordId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onError(String recordId, String errID) {
    }

    @Override
    public void onEnd(final e_2 end) {
        runOnUiThread(() -> {
            try {
                // A nonzero end.a() is treated as a failure: the page receives the string 'error'
                // through getResultFromNative, and end.c() goes to both analytics calls; zero
                // sends nothing from here.
                if (end.a() != 0) {
                    CountlyUtils.appAudioEvaluationFailed(BrowserActivity.this, end.c());
                    mBrowserWebView.loadUrl("javascript:commentFun.getResultFromNative('error')");
                    CountlyUtils.appAudioEvaluationTransferdToH5(BrowserActivity.this, null, end.c());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);

    }

    private void doNext(int requestCode, int[] grantResults) {
        // Only request code 1, the microphone request from onCreate, is handled; a grant needs no
        // action.
        if (requestCode == 1) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showLong(BrowserActivity.this, "禁止'录音权限'将影响您的使用,请开启");
            }
        }
    }

    /**
     * Back stops playback, marks practice for refresh and closes the page; the key is consumed
     * (true) even if that throws, and other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (mAudioRecorder != null) {
                    mAudioRecorder.onPlayList(false, null);
                }
                HomeWorkFragment.sFlushPractice = true;
                closeActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The WebView is torn down before finish; the isFinishing guard keeps a second call, such as
     * back after a backPageEvent, from finishing twice.
     */
    private void closeActivity() {
        clearWebview();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The view is detached from its parent before destroy; any exception is only printed so that
     * closing continues.
     */
    private void clearWebview() {
        try {
            if (mRootWebViewLayout != null) {
                if (mBrowserWebView != null) {
                    mRootWebViewLayout.removeView(mBrowserWebView);
                }
                mRootWebViewLayout.removeAllViews();
            }
            if (mBrowserWebView != null) {
                mBrowserWebView.removeAllViews();
                mBrowserWebView.destroy();
            }
        } catch (Exception e)

        {
            e.printStackTrace();
        }

    }

    @Override
    public void downloadUrlsEvent(final String message) {//下载多列资源
        // Inside the lambda, this is still the activity, so each entity is built with the activity
        // as context. Every URL is tagged with the page's type, which downloadCompleted sends
        // back; a missing type or URLs field throws and nothing is downloaded.
        runOnUiThread(() -> {
            if (message != null) {
                try {
                    ArrayList<FileDownloadEntity> fileDownloads = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(message);
                    String type = jsonObject.getString("type");
                    JSONArray jsonArray = jsonObject.getJSONArray("URLs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String url = jsonArray.getString(i);
                        FileDownloadEntity fileInfo = new FileDownloadEntity();
                        fileInfo.setFileDownloadInfo(this, type, url);
                        fileDownloads.add(fileInfo);
                    }
                    mDownLoadeManager.startDownloadTask(fileDownloads);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void checkIsDownloadEvent(final String message) {//判断音频是否已下载
        runOnUiThread(() -> {
            if (message != null) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String type = jsonObject.getString("type");
                    JSONArray jsonArray = jsonObject.getJSONArray("URLs");
                    // The status is 0 if any file is missing and 1 only when all exist, so an
                    // empty URL list reports 1; for type "u1" with one missing file the page
                    // receives {"type":"u1","status":"0"}.
                    boolean anyMissing = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String fileName = getDownLoadFileName(jsonArray.getString(i));
                        String filePath = mRecordDownloadDir + "/" + fileName;
                        File file = new File(filePath);
                        if (!file.exists()) {
                            anyMissing = true;
                        }
                    }
                    if (anyMissing) {
                        String status = "{\"type\":\"" + type + "\",\"status\":\"" + "0" + "\"}";
                        mBrowserWebView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative('" + status + "')");
                    } else {
                        String status = "{\"type\":\"" + type + "\",\"status\":\"" + "1" + "\"}";
                        mBrowserWebView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative('" + status + "')");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancelRecordEvent() {
        runOnUiThread(() -> {
            // Cancels the current recording through the shared engine on the UI thread.
            mEngineManager.cancelRecord();
        });
    }

    @Override
    public void tokenOutTimeEvent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token-expiry dialog appears only when this activity is on top, so a hidden
                // instance shows nothing.
                if (ActivityUtil.isTopActivity(BrowserActivity.this,BrowserActivity.this.getClass().getName())) {
                    ActivityUtil.showTokenOutDialog(BrowserActivity.this);
                }
            }
        });
    }

    /**
     * Returns true only when str parses as a JSON object; a JSON array or plain text gives false.
     */
    public boolean isJson(String str) {
        boolean result = false;
        try {
            new JSONObject(str);
            result = true;
        } catch (JSONException e) {
            result = false;
        }
        return result;

    }
}
