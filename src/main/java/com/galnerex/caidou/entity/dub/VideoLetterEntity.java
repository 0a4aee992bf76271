/*
 * Models one subtitle line of a dubbing video: its text, timing, evaluation output and the user's
 * recording, along with UI play flags. writeToParcel writes all of it, including the nested
 * SentenceDetail list and four booleans, and the protected constructor, which CREATOR calls, reads
 * it back in the identical order. Adding a field means inserting it at the same position in both
 * methods.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.caidou.entity.SentenceDetail;

import java.util.ArrayList;

/**
 * 功能作用：视频配音-字幕
 */
public class VideoLetterEntity implements Parcelable
{

    public String vsubtitleId;
    public String engText;
    public String chText;
    public String checkText;
    public String testResult;

    public long beginTime;

    public long endTime;


    public String jsonString;//评测返回的结果
    public ArrayList<SentenceDetail> sentenceDetails;
    public String mainConent;//评分


    /**
     * 小段配音录音结果
     */

    public String overall = "";
    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    public String dubbingPathAll;
    public boolean isEvaluation;

    /**
     * isPlayClick and isRecordPlayClick start true and isMyPlay starts false for objects made with
     * the no-arg constructor; a parcelled copy instead takes whatever values were written.
     */
    public boolean isPlayClick = true;
    public boolean isRecordPlayClick = true;
    public boolean isMyPlay = false;

    public VideoLetterEntity()
    {
    }

    /**
     * Reads fields in writeToParcel's sequence. Field initializers run first, so the reads here
     * replace overall's empty default and the true defaults of the play flags, and overall becomes
     * null if null was written.
     */
    protected VideoLetterEntity(Parcel in)
    {
        vsubtitleId = in.readString();
        engText = in.readString();
        chText = in.readString();
        checkText = in.readString();
        testResult = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        jsonString = in.readString();
        // Restores sentenceDetails with SentenceDetail.CREATOR; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
        mainConent = in.readString();
        overall = in.readString();
        dubbingPath = in.readString();
        dubbingName = in.readString();
        dubbingType = in.readString();
        dubbingPathAll = in.readString();
        // Booleans travel as single bytes: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isEvaluation = in.readByte() != 0;
        isPlayClick = in.readByte() != 0;
        isRecordPlayClick = in.readByte() != 0;
        isMyPlay = in.readByte() != 0;
    }

    public static final Creator<VideoLetterEntity> CREATOR = new Creator<VideoLetterEntity>()
    {
        @Override
        public VideoLetterEntity createFromParcel(Parcel in)
        {
            return new VideoLetterEntity(in);
        }

        @Override
        public VideoLetterEntity[] newArray(int size)
        {
            return new VideoLetterEntity[size];
        }
    };

    @Override
    public String toString()
    {
        return "VideoLetterEntity{" +
                "vsubtitleId='" + vsubtitleId + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", checkText='" + checkText + '\'' +
                ", testResult='" + testResult + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", jsonString='" + jsonString + '\'' +
                ", sentenceDetails=" + sentenceDetails +
                ", mainConent='" + mainConent + '\'' +
                ", overall='" + overall + '\'' +
                ", dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", dubbingPathAll='" + dubbingPathAll + '\'' +
                ", isEvaluation=" + isEvaluation +
                ", isPlayClick=" + isPlayClick +
                ", isRecordPlayClick=" + isRecordPlayClick +
                ", isMyPlay=" + isMyPlay +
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
        dest.writeString(vsubtitleId);
        dest.writeString(engText);
        dest.writeString(chText);
        dest.writeString(checkText);
        dest.writeString(testResult);
        // Timestamps are written with writeLong, so the full 64-bit value survives the round trip.
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(jsonString);
        dest.writeTypedList(sentenceDetails);
        dest.writeString(mainConent);
        dest.writeString(overall);
        dest.writeString(dubbingPath);
        dest.writeString(dubbingName);
        dest.writeString(dubbingType);
        dest.writeString(dubbingPathAll);
        // Writes the four flags last, in the order isEvaluation, isPlayClick, isRecordPlayClick,
        // isMyPlay, which is the order the constructor reads them.
        dest.writeByte((byte) (isEvaluation ? 1 : 0));
        dest.writeByte((byte) (isPlayClick ? 1 : 0));
        dest.writeByte((byte) (isRecordPlayClick ? 1 : 0));
        dest.writeByte((byte) (isMyPlay ? 1 : 0));
    }
}
