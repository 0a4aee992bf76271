package com.ixnevel.corelib.entity;

import android.content.Context;

import com.example.ui.b.b_2;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * 学生信息描述类
 */

public class Student {

    /**
     * Created on the first GetInstance call and reused afterwards.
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
     * Reads the same fourteen keys that saveDescriptionToSP writes. A field added to one method
     * must be added to the other with the same key.
     */
    private b_2 getDescriptionFromSP(Context context) {
        b_2 description = new b_2();
        SPUtils sp = SPUtils.getInstance(context);
        description.k(sp.getString("token"));
        description.a(sp.getString("id"));
        description.b(sp.getString("user_id"));
        description.h(sp.getString("avatar"));
        description.j(sp.getString("mobile"));
        description.l(sp.getString("username"));
        description.i(sp.getString("truename"));
        description.c(sp.getString("school_id"));
        description.e(sp.getString("class_id"));
        description.d(sp.getString("grade_id"));
        description.f(sp.getString("school_id_text"));
        description.g(sp.getString("class_id_text"));
        description.n(sp.getString("vip_endtime"));
        description.m(sp.getString("vip_use_code"));

        return description;
    }

    private void saveDescriptionToSP(Context context, b_2 studentDescription) {
        SPUtils sp = SPUtils.getInstance(context);
        sp.putString("token", studentDescription.k());
        sp.putString("id", studentDescription.a());
        sp.putString("user_id", studentDescription.b());
        sp.putString("avatar", studentDescription.h());
        sp.putString("mobile", studentDescription.j());
        sp.putString("username", studentDescription.l());
        sp.putString("truename", studentDescription.i());
        sp.putString("school_id", studentDescription.c());
        sp.putString("class_id", studentDescription.e());
        sp.putString("grade_id", studentDescription.d());
        sp.putString("school_id_text", studentDescription.f());
        sp.putString("class_id_text", studentDescription.g());
        sp.putString("vip_endtime", studentDescription.n());
        sp.putString("vip_use_code", studentDescription.m());
    }

    /**
     * Reloads from storage on every call and replaces the cached mStudentDescription, so values
     * saved by SetDescription are seen here.
     */
    public b_2 GetDescription(Context context) {
        mStudentDescription = getDescriptionFromSP(context);
        return mStudentDescription;
    }

    /**
     * Writes storage only. mStudentDescription changes on the next GetDescription.
     */
    public void SetDescription(Context context, b_2 studentDescription) {
        saveDescriptionToSP(context, studentDescription);
    }

}
