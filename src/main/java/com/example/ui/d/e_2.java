package com.example.ui.d;

import android.util.Log;

/**
 * Logs caught exceptions.
 */
public class e_2 {

    public static void a(Throwable e, String message) {
        Log.e("e_2", message, e);
    }
}
