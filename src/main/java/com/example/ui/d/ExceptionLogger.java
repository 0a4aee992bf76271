/*
 * Writes a caught exception with its message and stack trace to the error log.
 */
package com.example.ui.d;

import android.util.Log;

/**
 * Logs caught exceptions.
 */
public class ExceptionLogger {

    public static void log(Throwable e, String message) {
        Log.e("ExceptionLogger", message, e);
    }
}
