/*
 * Holds one subtitle line of a dubbing and makes it parcelable. It carries the English and Chinese
 * text, the begin and end times, the values average, testResult and score, and a list of
 * SentenceDetail results. VideoDubbingInfoEntity keeps a list of these and rebuilds them through
 * CREATOR. Each nested SentenceDetail is rebuilt with SentenceDetail.CREATOR, so that class's
 * parcel layout is part of this one's.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.caidou.entity.SentenceDetail;

import java.util.List;

public class DubbingSubtitleListEntity implements Parcelable {

    public String id;
    public String average;
    public String testResult;
    public String engText;
    public String chText;
    /**
     * beginTime and endTime are kept as strings. Nothing here parses them or checks that beginTime
     * comes before endTime.
     */
    public String beginTime;
    public String endTime;
    public String score;//评测分数
    public List<SentenceDetail> sentenceDetailList;

    public DubbingSubtitleListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DubbingSubtitleListEntity{" +
                "id='" + id + '\'' +
                ", average='" + average + '\'' +
                ", testResult='" + testResult + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", score='" + score + '\'' +
                ", sentenceDetailList=" + sentenceDetailList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight strings go first, in declaration order, and the sentence list goes last. The
        // constructor mirrors this order exactly.
        dest.writeString(this.id);
        dest.writeString(this.average);
        dest.writeString(this.testResult);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.score);
        // A null sentenceDetailList comes back as null and an empty one as an empty list, so
        // readers should handle both.
        dest.writeTypedList(this.sentenceDetailList);
    }

    protected DubbingSubtitleListEntity(Parcel in) {
        this.id = in.readString();
        this.average = in.readString();
        this.testResult = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.score = in.readString();
        this.sentenceDetailList = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    public static final Creator<DubbingSubtitleListEntity> CREATOR = new Creator<DubbingSubtitleListEntity>() {
        @Override
        public DubbingSubtitleListEntity createFromParcel(Parcel source) {
            return new DubbingSubtitleListEntity(source);
        }

        @Override
        public DubbingSubtitleListEntity[] newArray(int size) {
            return new DubbingSubtitleListEntity[size];
        }
    };
}
