/*
 * Carries one video item for a dubbing detail view and round-trips it through Parcel, where
 * CREATOR rebuilds it with the protected constructor from the fields writeToParcel wrote.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能作用：视频配音-明细-视频
 */
public class VideoEntity implements Parcelable
{

    public String videoKey;
    public int doneMark;
    public String title;
    public String duration;
    public String imgpath;

    public VideoEntity()
    {
    }

    /**
     * The order must match writeToParcel: a string, an int, then three strings. doneMark sits
     * between videoKey and title, so moving it on one side only would misalign every later field.
     */
    protected VideoEntity(Parcel in)
    {
        videoKey = in.readString();
        doneMark = in.readInt();
        title = in.readString();
        duration = in.readString();
        imgpath = in.readString();
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>()
    {
        @Override
        public VideoEntity createFromParcel(Parcel in)
        {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size)
        {
            return new VideoEntity[size];
        }
    };

    @Override
    public String toString()
    {
        return "VideoEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", doneMark=" + doneMark +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", imgpath=" + imgpath +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeString accepts null, so unset string fields come back as null rather than as empty
        // strings.
        dest.writeString(videoKey);
        dest.writeInt(doneMark);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(imgpath);
    }
}
