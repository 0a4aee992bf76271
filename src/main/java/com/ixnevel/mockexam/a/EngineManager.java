/*
 * Drives the SingSound evaluation engine for one activity. init creates a cloud engine with voice
 * activity detection off and configures it with keys read from SharedPreferencesUtilsManager.
 * startEvaluate then records to the default wav path and starts scoring. The engine calls back
 * into this object, which forwards results and end events to every registered listener in the
 * order they were added and ignores the other callbacks. init must run before startEvaluate, stop
 * or cancel, since those use mEngine, and configuration errors are reported as an end event with
 * code 1.
 */
package com.ixnevel.mockexam.a;

import android.app.Activity;

import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.mockexam.b.OnEngineEndListener;
import com.ixnevel.mockexam.b.OnEngineResultListener;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模考的口语评测：包装 SingSound 引擎，把评测结果和结束转给监听者
 */
public class EngineManager implements BaseSingEngine.ResultListener {

    private final Activity mActivity;
    /**
     * Null until init runs.
     */
    private SingEngine mEngine;
    /**
     * Listeners are only added, never removed, so they stay registered for this manager's
     * lifetime.
     */
    private final List<OnEngineEndListener> mEndListeners = new ArrayList<>();
    private final List<OnEngineResultListener> mResultListeners = new ArrayList<>();

    public EngineManager(Activity activity) {
        mActivity = activity;
    }

    public void addOnEndListener(OnEngineEndListener listener) {
        mEndListeners.add(listener);
    }

    public void addOnResultListener(OnEngineResultListener listener) {
        mResultListeners.add(listener);
    }

    public void init() {
        mEngine = SingEngine.newInstance(mActivity);
        mEngine.setListener(this);
        mEngine.setServerType("cloud");
        mEngine.setOpenVad(false, null);
        try {
            // Both keys fall back to "" when not stored. A JSON error here skips newEngine, so no
            // engine is created.
            mEngine.setNewCfg(mEngine.buildInitJson(SharedPreferencesUtilsManager.readEngineKeyURL(""),
                    SharedPreferencesUtilsManager.readEngineSecretKeyURL("")));
            mEngine.newEngine();
        } catch (JSONException e) {
            // Reports the failure through the same end listeners with code 1, so callers handle it
            // like any other engine end.
            onEnd(1, e.getMessage());
        }
    }

    /**
     * 开始录音评测，request 为评测参数（coreType、refText 等）
     */
    public void startEvaluate(JSONObject request) {
        try {
            // The student id is placed in the start config alongside the caller's request
            // parameters.
            mEngine.setStartCfg(mEngine.buildStartJson(SharedPreferencesUtilsManager.readStudentId(), request));
            mEngine.setWavPath(SingEngine.getWavDefaultPath(mActivity));
            mEngine.start();
        } catch (JSONException e) {
            onEnd(1, e.getMessage());
        }
    }

    public void stop() {
        mEngine.stop();
    }

    public void cancel() {
        mEngine.cancel();
    }

    @Override
    public void onResult(JSONObject result) {
        // Each result goes to every result listener in the order they were added.
        for (OnEngineResultListener listener : mResultListeners) {
            listener.onResult(result);
        }
    }

    @Override
    public void onEnd(int code, String msg) {
        for (OnEngineEndListener listener : mEndListeners) {
            listener.onEnd(code, msg);
        }
    }

    /**
     * The remaining engine callbacks are accepted and ignored.
     */
    @Override
    public void onBegin() {
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int size) {
    }

    @Override
    public void onRecordStop() {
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
    }
}
