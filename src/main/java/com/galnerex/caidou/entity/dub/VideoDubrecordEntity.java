/*
 * Holds one dubbing record as four string fields and moves it between Android components through
 * Parcel. The protected constructor reads the strings in exactly the order writeToParcel writes
 * them, and the framework calls CREATOR to rebuild the object.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能作用：视频配音-配音记录-其中一条
 */
public class VideoDubrecordEntity implements Parcelable {

    public String id;
    public String title;
    public String average;
    public String created;

    public VideoDubrecordEntity() {
    }

    /**
     * Reads id, title, average and created in the same sequence writeToParcel uses; reordering
     * either side would shift every value into the wrong field.
     */
    protected VideoDubrecordEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        average = in.readString();
        created = in.readString();
    }

    public static final Creator<VideoDubrecordEntity> CREATOR = new Creator<VideoDubrecordEntity>() {
        @Override
        public VideoDubrecordEntity createFromParcel(Parcel in) {
            return new VideoDubrecordEntity(in);
        }

        @Override
        public VideoDubrecordEntity[] newArray(int size) {
            return new VideoDubrecordEntity[size];
        }
    };

    @Override
    public String toString() {
        return "VideoDubrecordEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", average='" + average + '\'' +
                ", created='" + created + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(average);
        dest.writeString(created);
    }
}
