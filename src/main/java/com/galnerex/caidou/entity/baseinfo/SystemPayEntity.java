/*
 * Holds one string, pay_able, nested in SystemInfoEntity as its pay section. The sample in the
 * comment shows "1".
 */
package com.galnerex.caidou.entity.baseinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemPayEntity implements Parcelable {
    /**
     * pay_able : 1
     */

    public String pay_able;

    public SystemPayEntity() {
    }

    /**
     * Reads the single string written by writeToParcel. Any field added later must be read here in
     * the same position it is written.
     */
    protected SystemPayEntity(Parcel in) {
        pay_able = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pay_able);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemPayEntity> CREATOR = new Creator<SystemPayEntity>() {
        @Override
        public SystemPayEntity createFromParcel(Parcel in) {
            return new SystemPayEntity(in);
        }

        @Override
        public SystemPayEntity[] newArray(int size) {
            return new SystemPayEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SystemPayEntity{" +
                "pay_able='" + pay_able + '\'' +
                '}';
    }
}
