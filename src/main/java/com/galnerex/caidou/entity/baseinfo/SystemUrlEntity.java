/*
 * Holds three URL strings from the server config, an H5 base URL (m) and two API URLs (api, api2).
 * They are nested in SystemInfoEntity as its url section.
 */
package com.galnerex.caidou.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemUrlEntity implements Parcelable {
    /**
     * m : H5 base URL
     * api : API URL
     * api2 : API URL
     */

    public String m;
    public String api;
    public String api2;

    public SystemUrlEntity() {
    }

    /**
     * Reads m, api, then api2, matching writeToParcel. Because all three are strings, a mismatched
     * order would silently swap URLs instead of failing.
     */
    protected SystemUrlEntity(Parcel in) {
        m = in.readString();
        api = in.readString();
        api2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m);
        dest.writeString(api);
        dest.writeString(api2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemUrlEntity> CREATOR = new Creator<SystemUrlEntity>() {
        @Override
        public SystemUrlEntity createFromParcel(Parcel in) {
            return new SystemUrlEntity(in);
        }

        @Override
        public SystemUrlEntity[] newArray(int size) {
            return new SystemUrlEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemUrlEntity{" +
                "m='" + m + '\'' +
                ", api='" + api + '\'' +
                ", api2='" + api2 + '\'' +
                '}';
    }
}
