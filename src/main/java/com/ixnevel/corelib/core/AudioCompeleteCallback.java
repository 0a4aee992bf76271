/*
 * Told when audio playback has finished.
 */
package com.ixnevel.corelib.core;

/**
 * 播放结束回调
 */
public interface AudioCompeleteCallback {

    void audioPlayCompelete();
}
