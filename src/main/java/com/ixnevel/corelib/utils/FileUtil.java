/*
 * Measures and deletes files recursively, formats byte counts with 1024-based units, and reports
 * the free bytes on the data partition.
 */
package com.ixnevel.corelib.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小与删除
 */
public class FileUtil {

    /** 目录（或文件）里所有文件的字节数 */
    public static long getDirSize(File dir) {
        // listFiles returns null for a plain file and for an unreadable directory, so in that case
        // the file's own length is counted.
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }

    /** 如 "12KB"、"1.5MB"；isInteger 时不带小数 */
    public static String formatFileSize(long size, boolean isInteger) {
        DecimalFormat format = new DecimalFormat(isInteger ? "#0" : "#0.##");
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. For example,
        // 1,572,864 divides twice to 1.5 with unit MB, giving "1.5MB"; larger sizes stay in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + units[unit];
    }

    /** 删除目录里的全部内容（目录本身保留），或删除一个文件 */
    public static void deleteFile(File file) {
        // For a directory, each child directory is emptied and then removed, while the directory
        // passed in remains. A plain file is deleted directly.
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            deleteFile(child);
            child.delete();
        }
    }

    /** 内部存储可用字节数 */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Multiplies available blocks by block size, both as long, so large partitions do not
        // overflow an int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
