/*
 * Holds a set of temporary access credentials as four strings: key secret, key id, expiration and
 * security token. It is parcelable so that CloudStorageTokenEntity can nest it, and the four
 * strings are written and read in one fixed order.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class CredentialsEntity implements Parcelable {

    public String accessKeySecret;
    public String accessKeyId;
    /**
     * expiration is kept as an unparsed string. Nothing here compares it with the clock, so an
     * expired set is carried like any other.
     */
    public String expiration;
    public String securityToken;

    public CredentialsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CredentialsEntity{" +
                "accessKeySecret='" + accessKeySecret + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", expiration='" + expiration + '\'' +
                ", securityToken='" + securityToken + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The secret is written before the key id. Both are strings, so the constructor must keep
        // exactly this order or the two values trade places with no error.
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.expiration);
        dest.writeString(this.securityToken);
    }

    protected CredentialsEntity(Parcel in) {
        this.accessKeySecret = in.readString();
        this.accessKeyId = in.readString();
        this.expiration = in.readString();
        this.securityToken = in.readString();
    }

    public static final Creator<CredentialsEntity> CREATOR = new Creator<CredentialsEntity>() {
        @Override
        public CredentialsEntity createFromParcel(Parcel source) {
            return new CredentialsEntity(source);
        }

        @Override
        public CredentialsEntity[] newArray(int size) {
            return new CredentialsEntity[size];
        }
    };
}
