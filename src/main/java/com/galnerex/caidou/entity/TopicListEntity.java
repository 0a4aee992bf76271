/*
 * Holds two topic strings and makes them Parcelable so the pair can be passed between Android
 * components.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题列表
 */

public class TopicListEntity implements Parcelable {

    public String topic1;
    public String topic2;

    public TopicListEntity() {
    }

    /**
     * topic1 is read before topic2, matching writeToParcel; changing the order in only one method
     * would swap the two values.
     */
    protected TopicListEntity(Parcel in) {
        topic1 = in.readString();
        topic2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic1);
        dest.writeString(topic2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicListEntity> CREATOR = new Creator<TopicListEntity>() {
        @Override
        public TopicListEntity createFromParcel(Parcel in) {
            return new TopicListEntity(in);
        }

        @Override
        public TopicListEntity[] newArray(int size) {
            return new TopicListEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TopicListEntity{" +
                "topic1='" + topic1 + '\'' +
                ", topic2='" + topic2 + '\'' +
                '}';
    }
}
