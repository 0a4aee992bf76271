/*
 * Groups a request id with a nested AssumedRoleUserEntity and CredentialsEntity, and makes the
 * whole set parcelable. writeParcelable stores each nested object's class name ahead of its data.
 * readParcelable then uses the matching class's loader to resolve that name and rebuild the
 * object.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudStorageTokenEntity implements Parcelable {

    public String requestId;
    public AssumedRoleUserEntity assumedRoleUser;
    public CredentialsEntity credentials;

    public CloudStorageTokenEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CloudStorageTokenEntity{" +
                "requestId='" + requestId + '\'' +
                ", assumedRoleUser=" + assumedRoleUser +
                ", credentials=" + credentials +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeParcelable(this.assumedRoleUser, flags);
        // Either nested object may be null. writeParcelable then writes a null marker, and
        // readParcelable returns null in that slot.
        dest.writeParcelable(this.credentials, flags);
    }

    protected CloudStorageTokenEntity(Parcel in) {
        this.requestId = in.readString();
        this.assumedRoleUser = in.readParcelable(AssumedRoleUserEntity.class.getClassLoader());
        this.credentials = in.readParcelable(CredentialsEntity.class.getClassLoader());
    }

    public static final Creator<CloudStorageTokenEntity> CREATOR = new Creator<CloudStorageTokenEntity>() {
        @Override
        public CloudStorageTokenEntity createFromParcel(Parcel source) {
            return new CloudStorageTokenEntity(source);
        }

        @Override
        public CloudStorageTokenEntity[] newArray(int size) {
            return new CloudStorageTokenEntity[size];
        }
    };
}
