/*
 * Holds account fields such as mobile, username, avatar and role, together with school, class,
 * grade and period ids and names. Gson fills it from JSON, matching snake_case keys through
 * @SerializedName and other keys by field name. The same object can then pass between components
 * through Parcel, where the protected constructor reads fields in the order writeToParcel writes
 * them and CREATOR rebuilds instances.
 */
package com.galnerex.caidou.entity.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 功能作用：切换班级
 */
public class ChangeClassEntity implements Parcelable {

    public int id;
    public String mobile;
    public String username;
    public String truename;
    public int sex;
    public String avatar;
    public int role;
    /**
     * Gson maps the JSON key vip_endtime onto this field; without the annotation it would look for
     * a key named vipEndtime and leave the field null.
     */
    @SerializedName(value = "vip_endtime")
    public String vipEndtime;
    /**
     * When the JSON lacks student_id, or the object is made with the no-arg constructor, int
     * fields like this one stay 0, so 0 cannot be told apart from an absent value.
     */
    @SerializedName(value = "student_id")
    public int studentId;
    @SerializedName(value = "student_state")
    public String studentState;
    @SerializedName(value = "school_id")
    public int schoolId;
    @SerializedName(value = "school_name")
    public String schoolName;
    @SerializedName(value = "class_id")
    public int classId;
    @SerializedName(value = "class_name")
    public String className;
    @SerializedName(value = "grade_id")
    public int gradeId;
    @SerializedName(value = "grade_name")
    public String gradeName;
    @SerializedName(value = "version_id")
    public int versionId;
    /**
     * period has no annotation, so Gson reads it from a key spelled exactly period; period_name
     * below maps separately to periodName.
     */
    public int period;
    @SerializedName(value = "period_name")
    public String periodName;

    public ChangeClassEntity() {
    }

    /**
     * Alternates readInt and readString to mirror writeToParcel. Each int takes its own slot, so
     * swapping versionId and period on one side only would silently exchange their values rather
     * than fail.
     */
    protected ChangeClassEntity(Parcel in) {
        id = in.readInt();
        mobile = in.readString();
        username = in.readString();
        truename = in.readString();
        sex = in.readInt();
        avatar = in.readString();
        role = in.readInt();
        vipEndtime = in.readString();
        studentId = in.readInt();
        studentState = in.readString();
        schoolId = in.readInt();
        schoolName = in.readString();
        classId = in.readInt();
        className = in.readString();
        gradeId = in.readInt();
        gradeName = in.readString();
        versionId = in.readInt();
        period = in.readInt();
        periodName = in.readString();
    }

    public static final Creator<ChangeClassEntity> CREATOR = new Creator<ChangeClassEntity>() {
        @Override
        public ChangeClassEntity createFromParcel(Parcel in) {
            return new ChangeClassEntity(in);
        }

        @Override
        public ChangeClassEntity[] newArray(int size) {
            return new ChangeClassEntity[size];
        }
    };

    @Override
    public String toString() {
        return "ChangeClassEntity{" +
                "id=" + id +
                ", mobile='" + mobile + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", role=" + role +
                ", vipEndtime='" + vipEndtime + '\'' +
                ", studentId=" + studentId +
                ", studentState='" + studentState + '\'' +
                ", schoolId=" + schoolId +
                ", schoolName='" + schoolName + '\'' +
                ", classId=" + classId +
                ", className='" + className + '\'' +
                ", gradeId=" + gradeId +
                ", gradeName='" + gradeName + '\'' +
                ", versionId=" + versionId +
                ", period=" + period +
                ", periodName='" + periodName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nineteen fields. The Parcel stream carries no names, so the JSON keys from
        // @SerializedName play no part here.
        dest.writeInt(id);
        dest.writeString(mobile);
        dest.writeString(username);
        dest.writeString(truename);
        dest.writeInt(sex);
        dest.writeString(avatar);
        dest.writeInt(role);
        dest.writeString(vipEndtime);
        dest.writeInt(studentId);
        dest.writeString(studentState);
        dest.writeInt(schoolId);
        dest.writeString(schoolName);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeInt(gradeId);
        dest.writeString(gradeName);
        dest.writeInt(versionId);
        dest.writeInt(period);
        dest.writeString(periodName);
    }
}
