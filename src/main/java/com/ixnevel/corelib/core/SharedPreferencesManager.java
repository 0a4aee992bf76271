/*
 * Reads and writes single values in named private preference files. A Boolean default or value
 * selects boolean storage, and anything else is treated as a String. One instance is cached and
 * tied to the context it was made with.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字读写 SharedPreferences，值的类型由默认值决定
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager sInstance;

    private final Context mContext;

    private SharedPreferencesManager(Context context) {
        mContext = context;
    }

    /**
     * @param password 这份存储的标识，同一个应用只用一个
     */
    public static synchronized SharedPreferencesManager getInstance(Context context, String password) {
        // Rebuilt whenever a different context object is passed, so the cached instance uses the
        // latest caller's context.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new SharedPreferencesManager(context);
        }
        return sInstance;
    }

    public Object getParam(String name, String key, Object defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A non-Boolean default must be a String or null; an Integer default throws
        // ClassCastException here.
        return sp.getString(key, (String) defaultValue);
    }

    public void setParam(String name, String key, Object value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }
}
