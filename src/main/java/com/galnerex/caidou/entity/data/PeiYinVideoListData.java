/*
 * Holds one page of the video list and makes the page parcelable. Gson maps the JSON keys
 * name_page, no_data and video_list onto the three fields. The items are written with
 * writeTypedList and rebuilt with PeiYinVideoData.CREATOR, so the item class's own parcel order
 * decides how each entry round-trips.
 */
package com.galnerex.caidou.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 配音秀--电影列表
 */
public class PeiYinVideoListData implements Parcelable {

    /**
     * Gson matches on the annotation value, not the field name, so renaming nextPage is harmless
     * but changing "name_page" breaks parsing.
     */
    @SerializedName(value = "name_page")
    public String nextPage;
    @SerializedName(value = "no_data")
    public String noData;
    @SerializedName(value = "video_list")
    public List<PeiYinVideoData> videoList;

    public PeiYinVideoListData() {
    }

    @Override
    public String toString() {
        return "PeiYinVideoListData{" +
                "nextPage='" + nextPage + '\'' +
                ", noData='" + noData + '\'' +
                ", videoList=" + videoList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextPage);
        dest.writeString(this.noData);
        // writeTypedList writes a count before the items, or -1 for a null list.
        // createTypedArrayList reads that count back, so a null list returns as null and an empty
        // one as an empty ArrayList.
        dest.writeTypedList(this.videoList);
    }

    protected PeiYinVideoListData(Parcel in) {
        this.nextPage = in.readString();
        this.noData = in.readString();
        this.videoList = in.createTypedArrayList(PeiYinVideoData.CREATOR);
    }

    public static final Creator<PeiYinVideoListData> CREATOR = new Creator<PeiYinVideoListData>() {
        @Override
        public PeiYinVideoListData createFromParcel(Parcel source) {
            return new PeiYinVideoListData(source);
        }

        @Override
        public PeiYinVideoListData[] newArray(int size) {
            return new PeiYinVideoListData[size];
        }
    };
}
