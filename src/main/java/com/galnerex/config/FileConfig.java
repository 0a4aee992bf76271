/*
 * Returns a fixed folder name for mock-test audio, the same for any context.
 */
package com.galnerex.config;

import android.content.Context;

/**
 * 模考下载的音频所在目录（应用文件目录下），试卷播放也从这里读
 */
public class FileConfig {

    public static String getResourceDir(Context context) {
        return "mold_test_record";
    }
}
