/*
 * Holds one string, company_info, nested in SystemInfoEntity as its text section. The sample in
 * the comment shows it empty.
 */
package com.galnerex.caidou.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemTextEntity implements Parcelable {
    /**
     * company_info :
     */

    public String company_info;

    public SystemTextEntity() {
    }

    /**
     * Reads the one string that writeToParcel writes. Adding a field means reading it here in the
     * matching position.
     */
    protected SystemTextEntity(Parcel in) {
        company_info = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(company_info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemTextEntity> CREATOR = new Creator<SystemTextEntity>() {
        @Override
        public SystemTextEntity createFromParcel(Parcel in) {
            return new SystemTextEntity(in);
        }

        @Override
        public SystemTextEntity[] newArray(int size) {
            return new SystemTextEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemTextEntity{" +
                "company_info='" + company_info + '\'' +
                '}';
    }
}
