package com.ixnevel.corelib.core;

/**
 * AudioRecorder 的播放状态
 */
public interface AudioStateCallback {

    void audioUrlDuration(long duration);

    void audioPlayError();

    void audioPlayCompelete();
}
