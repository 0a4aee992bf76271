/*
 * Holds one shared Student whose description is rebuilt from SPUtils string entries on every
 * GetDescription call and written back to them by SetDescription. getDescriptionFromSP and
 * saveDescriptionToSP map the same fourteen keys to the object's fields, so a value saved under
 * one key is read back from that key. Only GetDescription refreshes the cached
 * mStudentDescription.
 */
package com.ixnevel.corelib.entity;

import android.content.Context;

import com.example.ui.b.b_2;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 学生信息描述类
 */

public class Student {

    /**
     * Lazily created in GetInstance and shared by every caller after that.
     */
    private static Student sInstance = null;

    private b_2 mStudentDescription = null;

    private Student() {
        mStudentDescription = new b_2();

    }

    public static Student GetInstance() {
        if (sInstance == null) {
            sInstance = new Student();
        }

        return sInstance;
    }

    /**
     * Builds a new object on each call. Several keys differ from the setter names: avatar feeds
     * setPhotoUrl, truename feeds setStudentName, and school_id_text and class_id_text feed the
     * school and class names.
     */
    private b_2 getDescriptionFromSP(Context context) {
        b_2 description = new b_2();
        SPUtils sp = SPUtils.getInstance(context);
        description.setToken(sp.getString("token"));
        description.setId(sp.getString("id"));
        description.setUserId(sp.getString("user_id"));
        description.setPhotoUrl(sp.getString("avatar"));
        description.setMobile(sp.getString("mobile"));
        description.setUserName(sp.getString("username"));
        description.setStudentName(sp.getString("truename"));
        description.setSchoolId(sp.getString("school_id"));
        description.setClassId(sp.getString("class_id"));
        description.setGradeId(sp.getString("grade_id"));
        description.setSchoolName(sp.getString("school_id_text"));
        description.setClassName(sp.getString("class_id_text"));
        description.n(sp.getString("vip_endtime"));
        description.m(sp.getString("vip_use_code"));

        return description;
    }

    /**
     * Adding a field means adding its key here and in getDescriptionFromSP, or it will not survive
     * a round trip.
     */
    private void saveDescriptionToSP(Context context, b_2 studentDescription) {
        SPUtils sp = SPUtils.getInstance(context);
        sp.putString("token", studentDescription.getToken());
        sp.putString("id", studentDescription.getId());
        sp.putString("user_id", studentDescription.getUserId());
        sp.putString("avatar", studentDescription.getPhotoUrl());
        sp.putString("mobile", studentDescription.getMobile());
        sp.putString("username", studentDescription.getUserName());
        sp.putString("truename", studentDescription.getStudentName());
        sp.putString("school_id", studentDescription.getSchoolId());
        sp.putString("class_id", studentDescription.getClassId());
        sp.putString("grade_id", studentDescription.getGradeId());
        sp.putString("school_id_text", studentDescription.getSchoolName());
        sp.putString("class_id_text", studentDescription.getClassName());
        sp.putString("vip_endtime", studentDescription.n());
        sp.putString("vip_use_code", studentDescription.m());
    }

    public b_2 GetDescription(Context context) {
        mStudentDescription = getDescriptionFromSP(context);
        return mStudentDescription;
    }

    /**
     * Writes only to SPUtils and leaves mStudentDescription unchanged; callers see the new values
     * on the next GetDescription.
     */
    public void SetDescription(Context context, b_2 studentDescription) {
        saveDescriptionToSP(context, studentDescription);
    }

}
