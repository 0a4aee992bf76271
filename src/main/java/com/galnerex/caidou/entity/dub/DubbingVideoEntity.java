/*
 * Describes a dubbing video and makes it parcelable. It holds the video's path, name and type,
 * whether it was evaluated, extra content, an overall value and its per-sentence SentenceDetail
 * results. The sentence list is rebuilt with SentenceDetail.CREATOR, so that class's parcel layout
 * affects this one.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.caidou.entity.SentenceDetail;

import java.util.ArrayList;

public class DubbingVideoEntity implements Parcelable {
    public String dubbingPath;//配音视频路径
    public String dubbingName;//配音配音视频名称
    public String dubbingType;//配音视频类型
    public boolean isEvaluation;//是否评测
    public String mainConent;//其他数据
    public String overall;
    public ArrayList<SentenceDetail> sentenceDetails;

    public DubbingVideoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DubbingVideoEntity{" +
                "dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", isEvaluation=" + isEvaluation +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write and read order is dubbingPath, dubbingName, dubbingType, isEvaluation, mainConent,
        // overall, sentenceDetails. The constructor must follow the same sequence.
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        // The boolean travels as one byte, 1 for true and 0 for false. The constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeString(this.mainConent);
        dest.writeString(this.overall);
        // sentenceDetails is declared as ArrayList, which matches the type createTypedArrayList
        // returns, so the read needs no cast. A null list round-trips as null.
        dest.writeTypedList(this.sentenceDetails);
    }

    protected DubbingVideoEntity(Parcel in) {
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.isEvaluation = in.readByte() != 0;
        this.mainConent = in.readString();
        this.overall = in.readString();
        this.sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    public static final Creator<DubbingVideoEntity> CREATOR = new Creator<DubbingVideoEntity>() {
        @Override
        public DubbingVideoEntity createFromParcel(Parcel source) {
            return new DubbingVideoEntity(source);
        }

        @Override
        public DubbingVideoEntity[] newArray(int size) {
            return new DubbingVideoEntity[size];
        }
    };
}
