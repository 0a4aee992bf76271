package com.ixnevel.corelib.core;

/**
 * 一段音频播放完成
 */
public interface AudioCompeleteCallback {

    void audioPlayCompelete();
}
