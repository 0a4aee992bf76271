/*
 * Reads and clears one boolean flag in SPUtils, which defaults to false. The helper is cached and
 * rebuilt when SPUtils returns a different instance.
 */
package com.ixnevel.corelib.utils.net;

import android.content.Context;

import com.ixnevel.corelib.utils.SPUtils;

/**
 * 模考答案补传状态：补传进行中时为 active，空闲时开屏页把状态复位
 */
public class MockReUploadHelper {

    private static final String KEY_ACTIVE = "mock_re_upload_active";

    private static MockReUploadHelper sInstance;

    private final SPUtils mSp;

    private MockReUploadHelper(Context context) {
        mSp = SPUtils.getInstance(context);
    }

    public static MockReUploadHelper getInstance(Context context) {
        // SPUtils.getInstance can replace its own instance, so comparing references keeps this
        // helper bound to the current one.
        if (sInstance == null || sInstance.mSp != SPUtils.getInstance(context)) {
            sInstance = new MockReUploadHelper(context);
        }
        return sInstance;
    }

    public boolean isActive() {
        return mSp.getBoolean(KEY_ACTIVE, false);
    }

    public void resetDataState() {
        // Writes only false; no method in this class sets the flag to true.
        mSp.putBoolean(KEY_ACTIVE, false);
    }
}
