/*
 * Builds file paths under the app's private files directory, in dubbing/video, dubbing/drysound,
 * dubbing/compose or dubbing/exercise, and creates the folder each time a path is requested. Two
 * helpers check for a file and delete one by path.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import java.io.File;

/**
 * 配音文件的保存位置：原视频、干音、合成音、练习记录各一个目录
 */
public class FileSaveUtils {

    public static String getOrgVideoPath(Context context, String name) {
        return path(context, "video", name);
    }

    public static String getToDrySoundAudioPath(Context context, String name) {
        return path(context, "drysound", name);
    }

    public static String getComposeAudioPath(Context context, String name) {
        return path(context, "compose", name);
    }

    public static String getExercisePath(Context context, String name) {
        return path(context, "exercise", name);
    }

    private static String path(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), "dubbing/" + dir);
        // The result is ignored; the path is returned whether the folder already existed, was
        // created or could not be made.
        folder.mkdirs();
        return new File(folder, name).getPath();
    }

    public static boolean isFileExists(String path) {
        // Returns false for directories as well as for missing paths.
        return new File(path).isFile();
    }

    public static void deleteFile(String path) {
        // The result is ignored, so deleting a missing file does nothing and reports nothing.
        new File(path).delete();
    }
}
