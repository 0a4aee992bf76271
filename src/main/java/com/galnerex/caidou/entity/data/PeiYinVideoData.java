/*
 * Holds one entry of a video list, with its key, title, duration, image path, a done mark and a
 * free flag, and lets Android pass it between components in a Parcel. writeToParcel and the Parcel
 * constructor must handle their values in the same order. CREATOR rebuilds instances through that
 * constructor, and PeiYinVideoListData also uses it to rebuild its list items.
 */
package com.galnerex.caidou.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音秀--电影列表子项
 */
public class PeiYinVideoData implements Parcelable {

    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public int doneMark;
    /** 1: 试听（免费）视频 */
    public int free;

    public PeiYinVideoData() {
    }

    @Override
    public String toString() {
        return "PeiYinVideoData{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", doneMark=" + doneMark +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written first and doneMark last as an int. A Parcel stores no field
        // names, so the constructor has to read the values back in exactly this order.
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.imgpath);
        dest.writeInt(this.doneMark);
    }

    /**
     * Reached only through CREATOR. Reading one value out of order would shift every later value
     * into the wrong field.
     */
    protected PeiYinVideoData(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.imgpath = in.readString();
        this.doneMark = in.readInt();
    }

    public static final Creator<PeiYinVideoData> CREATOR = new Creator<PeiYinVideoData>() {
        @Override
        public PeiYinVideoData createFromParcel(Parcel source) {
            return new PeiYinVideoData(source);
        }

        @Override
        public PeiYinVideoData[] newArray(int size) {
            return new PeiYinVideoData[size];
        }
    };
}
