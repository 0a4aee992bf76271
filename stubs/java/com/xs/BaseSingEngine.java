// Stand-in for the SingSound speech engine's base class and its listener: the SingSound SDK is a vendor
// AAR that is not served. SingEngine does the work.
package com.xs;

import org.json.JSONObject;

public abstract class BaseSingEngine {
    public interface ResultListener {
        void onBegin();

        void onRecordingBuffer(byte[] bytes, int size);

        void onRecordStop();

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onPlayCompeleted();

        void onRecordLengthOut();

        void onUpdateVolume(int volume);

        void onReady();

        void onResult(JSONObject result);

        @Deprecated
        void onEnd(int code, String msg);
    }
}
