/*
 * Formats a duration in seconds as zero-padded minutes and seconds.
 */
package com.ixnevel.corelib.utils;

import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtil {

    /**
     * 秒数转 "分:秒"，如 75.4 -> "01:15"
     */
    public static String timeFormat(double seconds) {
        // The cast drops the fraction, and minutes are not capped, so 3700 gives "61:40".
        int total = (int) seconds;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }
}
