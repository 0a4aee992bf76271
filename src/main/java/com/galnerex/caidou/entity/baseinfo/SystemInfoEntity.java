/*
 * Collects the system configuration that RetrofitServiceManager returns from getSystemInfo and
 * requestBaseInfo. It holds five nested sections (image, text, color, url, pay) plus an app id.
 * Gson fills the fields from the JSON shown in the class comment, and Parcelable support lets the
 * whole tree be passed between components by writing each section through its own Parcelable code.
 */
package com.galnerex.caidou.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SystemInfoEntity implements Parcelable {
    /**
     * image : {"logo_about":..., "logo_login":..., "app_start":...}
     * text : {"company_info":""}
     * color : {"b":"b_117edb","bh":"bh_ff9f00","top_bg":"top_bg_117edb"}
     * url : {"m":..., "api":..., "api2":...}
     * pay : {"pay_able":"1"}
     * app_id : 250
     */

    public SystemImageEntity image;
    public SystemTextEntity text;
    public SystemColorEntity color;
    public SystemUrlEntity url;
    public SystemPayEntity pay;
    /**
     * Maps the JSON key app_id onto appId. Gson reads a JSON number such as 250 into this String
     * field as "250".
     */
    @SerializedName(value = "app_id")
    public String appId;

    public SystemInfoEntity() {
    }

    protected SystemInfoEntity(Parcel in) {
        // Each nested section is read with its own class loader so Android can find that class's
        // CREATOR. The order image, text, color, url, pay, appId must match writeToParcel. A
        // section written as null is read back as null.
        image = in.readParcelable(SystemImageEntity.class.getClassLoader());
        text = in.readParcelable(SystemTextEntity.class.getClassLoader());
        color = in.readParcelable(SystemColorEntity.class.getClassLoader());
        url = in.readParcelable(SystemUrlEntity.class.getClassLoader());
        pay = in.readParcelable(SystemPayEntity.class.getClassLoader());
        appId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
        dest.writeParcelable(text, flags);
        dest.writeParcelable(color, flags);
        dest.writeParcelable(url, flags);
        dest.writeParcelable(pay, flags);
        dest.writeString(appId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemInfoEntity> CREATOR = new Creator<SystemInfoEntity>() {
        @Override
        public SystemInfoEntity createFromParcel(Parcel in) {
            return new SystemInfoEntity(in);
        }

        @Override
        public SystemInfoEntity[] newArray(int size) {
            return new SystemInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemInfoEntity{" +
                "image=" + image +
                ", text=" + text +
                ", color=" + color +
                ", url=" + url +
                ", pay=" + pay +
                ", appId='" + appId + '\'' +
                '}';
    }
}
