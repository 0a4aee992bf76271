/*
 * Wraps one SharedPreferences file, "sp_utils", behind a single shared instance tied to the
 * application context. Strings default to empty, and writes use apply.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类：学生信息等键值都存在这里
 */
public class SPUtils {

    /**
     * Replaced whenever getInstance sees a different application context.
     */
    private static SPUtils sInstance;

    private final SharedPreferences mPreferences;

    private SPUtils(Context context) {
        // Kept only so getInstance can compare contexts.
        mContext = context;
        mPreferences = context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    private final Context mContext;

    /**
     * One instance per application context, so a new application (a new start) reads its own file.
     */
    public static synchronized SPUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares by reference. Within one process the application context is the same object, so
        // the instance is reused.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SPUtils(app);
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key returns "" rather than null, so callers cannot tell an absent value from
        // an empty one.
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while the in-memory value can be read at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
