package com.example.ui.b;

/**
 * The signed-in student as the app keeps it (com.ixnevel.corelib.entity.Student persists it).
 * a..n read and write the fields; the getters at the end are the names other screens read them by.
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
    public String a() { return id; }
    public void a(String id) { this.id = id; }

    /** user_id */
    public String b() { return userId; }
    public void b(String userId) { this.userId = userId; }

    /** school_id */
    public String c() { return schoolId; }
    public void c(String schoolId) { this.schoolId = schoolId; }

    /** grade_id */
    public String d() { return gradeId; }
    public void d(String gradeId) { this.gradeId = gradeId; }

    /** class_id */
    public String e() { return classId; }
    public void e(String classId) { this.classId = classId; }

    /** school name */
    public String f() { return schoolName; }
    public void f(String schoolName) { this.schoolName = schoolName; }

    /** class name */
    public String g() { return className; }
    public void g(String className) { this.className = className; }

    /** avatar URL */
    public String h() { return avatar; }
    public void h(String avatar) { this.avatar = avatar; }

    /** real name */
    public String i() { return trueName; }
    public void i(String trueName) { this.trueName = trueName; }

    /** mobile */
    public String j() { return mobile; }
    public void j(String mobile) { this.mobile = mobile; }

    /** access token */
    public String k() { return token; }
    public void k(String token) { this.token = token; }

    /** user name */
    public String l() { return userName; }
    public void l(String userName) { this.userName = userName; }

    /** VIP redeem code */
    public String m() { return vipUseCode; }
    public void m(String vipUseCode) { this.vipUseCode = vipUseCode; }

    /** VIP end time */
    public String n() { return vipEndTime; }
    public void n(String vipEndTime) { this.vipEndTime = vipEndTime; }

    public String getToken() { return token; }
    public String getAccessToken() { return token; }
    public String getUserId() { return userId; }
    public String getCaidouId() { return userId; }
    public String getClassId() { return classId; }
    public String getClassName() { return className; }
    public String getSchoolId() { return schoolId; }
    public String getSchoolName() { return schoolName; }
    public String getStudentName() { return trueName; }
    public String getPhotoUrl() { return avatar; }
}
