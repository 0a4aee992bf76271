/*
 * Wraps one SPUtils store to save system info, and writes the member flag through
 * SharedPreferencesUtilsManager.
 */
package com.galnerex.config;

import android.content.Context;

import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 会员状态（与登录、支付写下的是同一个会员标记）和模块取到的系统信息
 */
public class MembershipManager {

    private static MembershipManager sInstance;

    private final SPUtils mSp;

    private MembershipManager(Context context) {
        mSp = SPUtils.getInstance(context);
    }

    public static MembershipManager getInstance(Context context) {
        // Builds a new instance when none exists, or when SPUtils.getInstance returns a different
        // store for this context than the cached one.
        if (sInstance == null || sInstance.mSp != SPUtils.getInstance(context)) {
            sInstance = new MembershipManager(context);
        }
        return sInstance;
    }

    public void saveSystemInfo(String json) {
        mSp.putString("system_info", json);
    }

    public void setMember(boolean member) {
        SharedPreferencesUtilsManager.writeVipState(member);
    }
}
