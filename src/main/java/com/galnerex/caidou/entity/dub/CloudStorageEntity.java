/*
 * Describes a cloud storage target: its token, type, endpoint, bucket, a weight, a maximum retry
 * count and a file-key rule. The class makes this data parcelable. The values travel as four
 * strings, two ints and one last string, in an order that writeToParcel and the Parcel constructor
 * share, and CREATOR rebuilds instances through that constructor.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudStorageEntity implements Parcelable {

    public String cloudToken;
    public String cloudType;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    /**
     * cloudWeight and cloudMaxRetry are plain ints that stay 0 when not set. Nothing here checks
     * their range or sign.
     */
    public int cloudWeight;
    public int cloudMaxRetry;
    public String cloudStorageFilekeyRule;

    public CloudStorageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CloudStorageEntity{" +
                "cloudToken='" + cloudToken + '\'' +
                ", cloudType='" + cloudType + '\'' +
                ", cloudEndpoint='" + cloudEndpoint + '\'' +
                ", cloudStorageBucket='" + cloudStorageBucket + '\'' +
                ", cloudWeight=" + cloudWeight +
                ", cloudMaxRetry=" + cloudMaxRetry +
                ", cloudStorageFilekeyRule='" + cloudStorageFilekeyRule + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cloudToken);
        dest.writeString(this.cloudType);
        dest.writeString(this.cloudEndpoint);
        dest.writeString(this.cloudStorageBucket);
        // The two ints sit between the fourth string and the last one. Reading a string where an
        // int was written, or the reverse, would misalign every later value, so both methods must
        // keep this position.
        dest.writeInt(this.cloudWeight);
        dest.writeInt(this.cloudMaxRetry);
        dest.writeString(this.cloudStorageFilekeyRule);
    }

    protected CloudStorageEntity(Parcel in) {
        this.cloudToken = in.readString();
        this.cloudType = in.readString();
        this.cloudEndpoint = in.readString();
        this.cloudStorageBucket = in.readString();
        this.cloudWeight = in.readInt();
        this.cloudMaxRetry = in.readInt();
        this.cloudStorageFilekeyRule = in.readString();
    }

    public static final Creator<CloudStorageEntity> CREATOR = new Creator<CloudStorageEntity>() {
        @Override
        public CloudStorageEntity createFromParcel(Parcel source) {
            return new CloudStorageEntity(source);
        }

        @Override
        public CloudStorageEntity[] newArray(int size) {
            return new CloudStorageEntity[size];
        }
    };
}
