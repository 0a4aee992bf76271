/*
 * Holds three image URL strings: the about logo, the login logo and the app start image. They are
 * nested in SystemInfoEntity as its image section and are Parcelable so they can travel with it.
 */
package com.galnerex.caidou.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemImageEntity implements Parcelable {
    /**
     * logo_about : image URL
     * logo_login : image URL
     * app_start : image URL
     */

    public String logo_about;
    public String logo_login;
    public String app_start;

    public SystemImageEntity() {
    }

    /**
     * Field order here mirrors writeToParcel exactly: logo_about, logo_login, app_start. A
     * mismatch would give each field the next one's value.
     */
    protected SystemImageEntity(Parcel in) {
        logo_about = in.readString();
        logo_login = in.readString();
        app_start = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logo_about);
        dest.writeString(logo_login);
        dest.writeString(app_start);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemImageEntity> CREATOR = new Creator<SystemImageEntity>() {
        @Override
        public SystemImageEntity createFromParcel(Parcel in) {
            return new SystemImageEntity(in);
        }

        @Override
        public SystemImageEntity[] newArray(int size) {
            return new SystemImageEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemImageEntity{" +
                "logo_about='" + logo_about + '\'' +
                ", logo_login='" + logo_login + '\'' +
                ", app_start='" + app_start + '\'' +
                '}';
    }
}
