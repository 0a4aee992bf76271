/*
 * Wraps a SingEngine speech-evaluation engine and relays its events to registered SingCallBack
 * listeners. initEngine must run first: it creates and configures the engine on a new thread.
 * Until the engine exists and BaseApplication.engineOnReady is true, startRecord, stopRecord and
 * cancelRecord do nothing. startRecord sends the reference text and core type as a start request
 * and records to a given or default WAV path. The engine then reports readiness, results, stop and
 * end through the overridden callbacks, each of which walks the listener list in registration
 * order.
 */
package com.galnerex.caidou.common.engine;

import android.content.Context;
import android.text.TextUtils;

import com.c.e_2;
import com.galnerex.caidou.core.base.BaseApplication;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EngineManager implements BaseSingEngine.ResultListener, OnEndCallback {
    public Context context;

    private SingEngine engine;
    /**
     * This is a plain list, so adding the same listener twice makes it fire twice, and remove
     * drops only one occurrence.
     */
    private List<SingCallBack> mSingCallBackList = new ArrayList<>();

    public EngineManager(Context context) {
        this.context = context;
    }

    public void addSingCallBack(SingCallBack singCallBack) {
        this.mSingCallBackList.add(singCallBack);
    }

    public void removeSingCallBack(SingCallBack singCallBack) {
        this.mSingCallBackList.remove(singCallBack);
    }

    public void initEngine() {
        // Setup runs off the caller's thread and engine is assigned inside it, so engine may still
        // be null right after initEngine returns.
        new Thread() {
            @Override
            public void run() {
                try {
                    engine = SingEngine.newInstance(context);
                    engine.setListener(EngineManager.this);
                    engine.setOnEndCallback(EngineManager.this);


                    //设置为纯云服务
                    engine.setServerType("cloud");

                    //设置是否开启vad, true为开启
                    engine.setOpenVad(false, null);
                    String appId;
                    String secretKey;
                    //按渠道选择评测账号
                    switch ("nb70plm8791289asja") {
                        case "nb50k098y89m0lkplo":
                            appId = "YOUR_APP_ID_1";
                            secretKey = "YOUR_SECRET_KEY_1";
                            break;
                        case "0":
                        default:
                            appId = "YOUR_APP_ID_2";
                            secretKey = "YOUR_SECRET_KEY_2";
                            break;
                    }
                    JSONObject initJson = engine.buildInitJson(appId, secretKey);
                    engine.setNewCfg(initJson);
                    engine.newEngine();
                } catch (Exception e) {
                    // A failure here is only printed and no listener is told; if engine was never
                    // assigned, later calls stay no-ops.
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public void startRecord(String text, String type) {
        startRecord(text, type, null);
    }


    /**
     * 录音
     */
    public void startRecord(String text, String type, String path) {
        // engineOnReady is read from BaseApplication, not set in this class; both checks must pass
        // before any recording call reaches the engine.
        if (BaseApplication.engineOnReady && engine != null) {
            try {
                JSONObject request = new JSONObject();
                // A null text or type throws inside the try and is only printed, so nothing
                // starts; both strings are trimmed, so " hello " is sent as "hello".
                request.put("coreType", type.trim());
                request.put("refText", text.trim());
                request.put("rank", 100);
                request.put("attachAudioUrl", 1);
                request.put("symbol", 1);
                // Every request uses the fixed user id "guest", with rank 100 and attachAudioUrl
                // and symbol both set to 1.
                JSONObject startJson = engine.buildStartJson("guest", request);
                engine.setStartCfg(startJson);
                // A null or empty path means the engine's default WAV location for this context.
                if (TextUtils.isEmpty(path)) {
                    engine.setWavPath(SingEngine.getWavDefaultPath(context));
                } else {
                    engine.setWavPath(path);
                }
                engine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getWavPathDir() {
        // Returns null until the background setup has assigned engine.
        return engine != null ? engine.getWavPath() : null;
    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        if (BaseApplication.engineOnReady && engine != null) {
            engine.stop();
        }
    }


    /**
     * 取消录音
     */
    public void cancelRecord() {
        if (BaseApplication.engineOnReady && engine != null) {
            engine.cancel();
        }
    }

    /***************************引擎回调********************************************************/

    @Override
    public void onBegin() {
    }

    /**
     * Engine events that have no SingCallBack method are ignored.
     */
    @Override
    public void onRecordingBuffer(byte[] bytes, int size) {

    }

    @Override
    public void onRecordStop() {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.onRecordStop();
        }
    }

    @Override
    public void onFrontVadTimeOut() {
    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onReady() {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.onReadyComplete();
        }
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.onResult(jsonObject);
        }
    }

    @Override
    @Deprecated
    public void onEnd(int code, String message) {
        for (SingCallBack callBack : mSingCallBackList) {
            // The numeric code is passed on as text, so 0 arrives as "0".
            callBack.onError(code + "", message);
        }
    }

    @Override
    public void onEnd(e_2 result) {
        for (SingCallBack callBack : mSingCallBackList) {
            callBack.onEnd(result);
        }
    }

    public interface SingCallBack {
        void onReadyComplete();

        void onResult(JSONObject jsonObject);

        void onError(String errorCode, String des);

        void onRecordStop();

        void onEnd(e_2 end);
    }
}
