/*
 * Describes a video's details, including a list of TopicListEntity items, and passes them through
 * Parcel. writeToParcel and the protected constructor share one field order, which differs from
 * the declaration order. CREATOR uses that constructor to rebuild instances, and the nested list
 * is restored with TopicListEntity.CREATOR.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.caidou.entity.TopicListEntity;

import java.util.List;

/**
 * 功能作用：视频配音-视频详情
 */
public class VideoInfoEntity implements Parcelable
{

    public String videoKey;
    public String title;
    public String videoDesc;
    public String speed;
    public String duration;
    public String orgPath;
    public String imgpath;
    public List<TopicListEntity> topicList;

    public VideoInfoEntity()
    {
    }

    /**
     * Follows writeToParcel's order, not the declaration order: topicList sits between videoDesc
     * and speed in the stream.
     */
    protected VideoInfoEntity(Parcel in)
    {
        videoKey = in.readString();
        title = in.readString();
        videoDesc = in.readString();
        // createTypedArrayList pairs with writeTypedList. A null list is written as a -1 count and
        // read back as null, while an empty list comes back as a new empty ArrayList.
        topicList = in.createTypedArrayList(TopicListEntity.CREATOR);
        speed = in.readString();
        duration = in.readString();
        orgPath = in.readString();
        imgpath = in.readString();
    }

    public static final Creator<VideoInfoEntity> CREATOR = new Creator<VideoInfoEntity>()
    {
        @Override
        public VideoInfoEntity createFromParcel(Parcel in)
        {
            return new VideoInfoEntity(in);
        }

        @Override
        public VideoInfoEntity[] newArray(int size)
        {
            return new VideoInfoEntity[size];
        }
    };

    @Override
    public String toString()
    {
        return "VideoInfoEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", videoDesc='" + videoDesc + '\'' +
                ", topicList=" + topicList +
                ", speed='" + speed + '\'' +
                ", duration=" + duration +
                ", orgPath='" + orgPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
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
        dest.writeString(videoKey);
        dest.writeString(title);
        dest.writeString(videoDesc);
        dest.writeTypedList(topicList);
        dest.writeString(speed);
        dest.writeString(duration);
        dest.writeString(orgPath);
        dest.writeString(imgpath);
    }
}
