/*
 * Reports a played audio's duration, its completion or a playback error.
 */
package com.ixnevel.corelib.core;

/**
 * AudioRecorder 播放状态回调
 */
public interface AudioStateCallback {

    void audioUrlDuration(long duration);

    void audioPlayCompelete();

    void audioPlayError();
}
