package com.example.ui.b;

/**
 * The signed-in student as the app keeps it (com.ixnevel.corelib.entity.Student persists it).
 * m and n read and write the VIP redeem code and end time; getAccessToken and getCaidouId are the
 * names some screens read the token and user id by.
 */
public class b_2 {
    /** is_vip: 1 for a VIP member. */
    public int a;
    /** app_avater */
    public String b;

    private String id;
    private String userId;
    private String schoolId;
    private String gradeId;
    private String classId;
    private String schoolName;
    private String className;
    private String avatar;
    private String trueName;
    private String mobile;
    private String token;
    private String userName;
    private String vipUseCode;
    private String vipEndTime;

    /** id */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    /** user_id */
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    /** school_id */
    public String getSchoolId() { return schoolId; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }

    /** grade_id */
    public String getGradeId() { return gradeId; }
    public void setGradeId(String gradeId) { this.gradeId = gradeId; }

    /** class_id */
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }

    /** school name */
    public String getSchoolName() { return schoolName; }
    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }

    /** class name */
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }

    /** avatar URL */
    public String getPhotoUrl() { return avatar; }
    public void setPhotoUrl(String avatar) { this.avatar = avatar; }

    /** real name */
    public String getStudentName() { return trueName; }
    public void setStudentName(String trueName) { this.trueName = trueName; }

    /** mobile */
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    /** access token */
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    /** user name */
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    /** VIP redeem code */
    public String m() { return vipUseCode; }
    public void m(String vipUseCode) { this.vipUseCode = vipUseCode; }

    /** VIP end time */
    public String n() { return vipEndTime; }
    public void n(String vipEndTime) { this.vipEndTime = vipEndTime; }

    public String getAccessToken() { return token; }
    public String getCaidouId() { return userId; }
}
