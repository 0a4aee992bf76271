/*
 * Holds a user's profile as nineteen private string fields, each exposed through a plain getter
 * and setter. Nothing is validated or converted, so ids, sex, role, state and times stay as raw
 * strings, and any field never set stays null. Unlike the dub entities it does not implement
 * Parcelable, so it cannot be passed as a Parcelable in a Bundle or Intent.
 */
package com.galnerex.caidou.entity.data;

/**
 * 用户信息UserInfo
 */
public class UserInfoData {

    /**
     * id and student_id are separate fields with no link between them in this class, so code must
     * pick the one it needs.
     */
    private String id;
    private String truename;
    private String username;
    private String student_id;
    /**
     * Class, grade, school and period each come as an id and name pair: class_id with class_name,
     * grade_id with grade_name, school_id with school_name, and period with period_name. Each half
     * is set on its own, so nothing here keeps a pair consistent.
     */
    private String class_id;
    private String period_name;
    private String grade_name;
    private String period;
    private String class_name;
    private String role;
    private String grade_id;
    private String school_id;
    private String school_name;
    private String sex;
    private String mobile;
    private String avatar;
    private String student_state;
    /**
     * vip_endtime is kept unparsed. Any expiry check must parse it first, and a null or empty
     * value passes through unchanged.
     */
    private String vip_endtime;
    private String version_id;

    /**
     * Getters return the stored String directly. Strings are immutable, so callers cannot alter
     * the profile through a returned value.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPeriod() {
        return period;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public String getRole() {
        return role;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSex() {
        return sex;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getStudent_state() {
        return student_state;
    }

    public String getTruename() {
        return truename;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    /**
     * Setters overwrite the field without checks, so a null or empty string is stored as given.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setStudent_state(String student_state) {
        this.student_state = student_state;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }
}
