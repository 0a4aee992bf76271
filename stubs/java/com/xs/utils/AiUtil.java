// Stand-in for the SingSound speech engine's file helper: the SingSound SDK is a vendor AAR that is not
// served. The app keeps its recordings and downloads under these folders.
package com.xs.utils;

import android.content.Context;

import java.io.File;

public class AiUtil {
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static String externalFilesDir(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }
}
