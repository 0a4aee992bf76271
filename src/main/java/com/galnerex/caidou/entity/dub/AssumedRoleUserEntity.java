/*
 * Carries two strings, assumedRoleId and arn, and makes them parcelable. This lets
 * CloudStorageTokenEntity nest an instance, writing it with writeParcelable and reading it back
 * with readParcelable.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class AssumedRoleUserEntity implements Parcelable {

    public String assumedRoleId;
    public String arn;

    public AssumedRoleUserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AssumedRoleUserEntity{" +
                "assumedRoleId='" + assumedRoleId + '\'' +
                ", arn='" + arn + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // assumedRoleId is written before arn, and the constructor reads them in the same order.
        // Both are strings, so swapping one side would silently exchange the two values with no
        // error.
        dest.writeString(this.assumedRoleId);
        dest.writeString(this.arn);
    }

    protected AssumedRoleUserEntity(Parcel in) {
        this.assumedRoleId = in.readString();
        this.arn = in.readString();
    }

    public static final Creator<AssumedRoleUserEntity> CREATOR = new Creator<AssumedRoleUserEntity>() {
        @Override
        public AssumedRoleUserEntity createFromParcel(Parcel source) {
            return new AssumedRoleUserEntity(source);
        }

        @Override
        public AssumedRoleUserEntity[] newArray(int size) {
            return new AssumedRoleUserEntity[size];
        }
    };
}
