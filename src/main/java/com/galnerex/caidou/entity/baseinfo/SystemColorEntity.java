/*
 * Holds three color strings b, bh and top_bg, nested in SystemInfoEntity as its color section. The
 * sample values in the comment join each key name to a hex color.
 */
package com.galnerex.caidou.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemColorEntity implements Parcelable {
    /**
     * b : b_117edb
     * bh : bh_ff9f00
     * top_bg : top_bg_117edb
     */

    public String b;
    public String bh;
    public String top_bg;

    public SystemColorEntity() {
    }

    /**
     * Reads b, bh, then top_bg, the same order writeToParcel uses, so the two methods must change
     * together.
     */
    protected SystemColorEntity(Parcel in) {
        b = in.readString();
        bh = in.readString();
        top_bg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeString(bh);
        dest.writeString(top_bg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemColorEntity> CREATOR = new Creator<SystemColorEntity>() {
        @Override
        public SystemColorEntity createFromParcel(Parcel in) {
            return new SystemColorEntity(in);
        }

        @Override
        public SystemColorEntity[] newArray(int size) {
            return new SystemColorEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemColorEntity{" +
                "b='" + b + '\'' +
                ", bh='" + bh + '\'' +
                ", top_bg='" + top_bg + '\'' +
                '}';
    }
}
