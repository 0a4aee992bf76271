/*
 * Clears the saved class id and class name.
 */
package com.galnerex.my.util;

import android.content.Context;

import com.galnerex.config.UserInfoStore;

/**
 * 班级数据
 */
public class ClassChangeNavigator {

    /** 清掉保存的班级，等用户信息重新载入 */
    public static void clearClassData(Context context) {
        // Writes empty strings rather than deleting keys, so the class getters return ""
        // afterwards.
        UserInfoStore.getInstance().setClassId("");
        UserInfoStore.getInstance().setClassName("");
    }
}
