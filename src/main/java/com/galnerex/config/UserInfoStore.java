/*
 * Writes and reads the current user's profile fields, each as a string under its own key in the
 * application's SPUtils store, which is fetched anew on every call. The student id and member flag
 * go through SharedPreferencesUtilsManager instead, and the member state is converted between int
 * and boolean there.
 */
package com.galnerex.config;

import com.galnerex.caidou.core.base.BaseApplication;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 当前用户的信息。与登录时 Student 写下的是同一份存储（同样的键），
 * 会员状态与 SharedPreferencesUtilsManager 的会员标记是同一个值
 */
public class UserInfoStore {

    private static final UserInfoStore INSTANCE = new UserInfoStore();

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up per call through the application instance, so no method needs a Context argument.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.getInstance());
    }

    public void setId(String value) {
        sp().putString("id", value);
    }

    public void setUserId(String value) {
        sp().putString("user_id", value);
    }

    public String getUserId() {
        // user_id is also the key AppConfigHelper.hasUserInfo checks and SessionManager blanks.
        return sp().getString("user_id");
    }

    public void setMobile(String value) {
        sp().putString("mobile", value);
    }

    public void setUsername(String value) {
        sp().putString("username", value);
    }

    public String getAccount() {
        return sp().getString("username");
    }

    public void setTrueName(String value) {
        sp().putString("truename", value);
    }

    public String getStudentName() {
        return sp().getString("truename");
    }

    public void setSex(String value) {
        sp().putString("sex", value);
    }

    public void setAvatar(String value) {
        sp().putString("avatar", value);
    }

    public String getAvatar() {
        return sp().getString("avatar");
    }

    public void setRole(String value) {
        sp().putString("role", value);
    }

    public void setVipEndTime(String value) {
        sp().putString("vip_endtime", value);
    }

    public void setTryoutVipEndTime(String value) {
        sp().putString("tryout_vip_endtime", value);
    }

    public void setVipDays(String value) {
        sp().putString("vip_days", value);
    }

    public void setStudentState(String value) {
        sp().putString("student_state", value);
    }

    public void setSchoolId(String value) {
        sp().putString("school_id", value);
    }

    public String getSchoolId() {
        return sp().getString("school_id");
    }

    public void setSchoolName(String value) {
        // The school name is stored under "school_id_text", which getSchoolName reads back.
        sp().putString("school_id_text", value);
    }

    public String getSchoolName() {
        return sp().getString("school_id_text");
    }

    public void setClassId(String value) {
        sp().putString("class_id", value);
    }

    public String getClassId() {
        return sp().getString("class_id");
    }

    public void setClassName(String value) {
        // The class name is stored under "class_id_text"; ClassChangeNavigator blanks it together
        // with class_id.
        sp().putString("class_id_text", value);
    }

    public String getClassName() {
        return sp().getString("class_id_text");
    }

    public void setGradeId(String value) {
        sp().putString("grade_id", value);
    }

    public void setGradeName(String value) {
        sp().putString("grade_name", value);
    }

    public void setVersionId(String value) {
        sp().putString("version_id", value);
    }

    public void setPeriod(String value) {
        sp().putString("period", value);
    }

    public void setPeriodName(String value) {
        sp().putString("period_name", value);
    }

    public void setStudentId(String value) {
        // Goes to SharedPreferencesUtilsManager rather than to a key in this store.
        SharedPreferencesUtilsManager.writeStudentId(value);
    }

    /** 1 为会员 */
    public void setIsVip(int isVip) {
        // Only 1 maps to true; 0, 2 or any other number writes false, so setIsVip(2) followed by
        // getIsVip() gives 0.
        SharedPreferencesUtilsManager.writeVipState(isVip == 1);
    }

    /**
     * Same as setIsVip, with the same rule that only 1 counts.
     */
    public void setMemberStatus(int status) {
        setIsVip(status);
    }

    public int getIsVip() {
        // Always 1 or 0, derived from the stored boolean.
        return SharedPreferencesUtilsManager.readVipState() ? 1 : 0;
    }

    public int getVipState() {
        return getIsVip();
    }
}
