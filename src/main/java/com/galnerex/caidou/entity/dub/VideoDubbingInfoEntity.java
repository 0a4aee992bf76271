/*
 * Holds a dubbing record with its own id, a user id and an average value. It also carries the
 * dubbed-video path, the source video's key, title, duration, image and media paths, the per-line
 * DubbingSubtitleListEntity results, and three storage paths. DubbingSubtitleListEntity in turn
 * nests SentenceDetail, so one parcel of this type carries the whole tree. Writing and reading
 * share one order: eleven strings, the subtitle list, then three strings.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDubbingInfoEntity implements Parcelable {

    public String id;
    public String userId;
    /**
     * average is a string set on its own. Nothing here derives it from, or checks it against, the
     * scores inside dubbingSubtitleList.
     */
    public String average;
    public String dubPath;//配音视频路径
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;
    /**
     * Items are rebuilt with DubbingSubtitleListEntity.CREATOR, which also reads each item's
     * nested SentenceDetail list. A null list round-trips as null.
     */
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;

    public String saveOrgPath;//后台存储路径
    public String saveToDrySoundPath;//后台存储路径
    public String saveComposePath;//后台存储路径

    public VideoDubbingInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "VideoDubbingInfoEntity{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", average='" + average + '\'' +
                ", dubPath='" + dubPath + '\'' +
                ", videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", orgPath='" + orgPath + '\'' +
                ", vocalremovePath='" + vocalremovePath + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", dubbingSubtitleList=" + dubbingSubtitleList +
                ", saveOrgPath='" + saveOrgPath + '\'' +
                ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' +
                ", saveComposePath='" + saveComposePath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.average);
        dest.writeString(this.dubPath);
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.imgpath);
        dest.writeString(this.orgPath);
        dest.writeString(this.vocalremovePath);
        dest.writeString(this.audioPath);
        // The subtitle list is the twelfth value, written after audioPath. The constructor must
        // read it at the same position, or the three storage paths that follow are misread.
        dest.writeTypedList(this.dubbingSubtitleList);
        dest.writeString(this.saveOrgPath);
        dest.writeString(this.saveToDrySoundPath);
        dest.writeString(this.saveComposePath);
    }

    protected VideoDubbingInfoEntity(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.average = in.readString();
        this.dubPath = in.readString();
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.imgpath = in.readString();
        this.orgPath = in.readString();
        this.vocalremovePath = in.readString();
        this.audioPath = in.readString();
        // Matches the write position exactly. An empty list comes back as an empty ArrayList
        // rather than null.
        this.dubbingSubtitleList = in.createTypedArrayList(DubbingSubtitleListEntity.CREATOR);
        this.saveOrgPath = in.readString();
        this.saveToDrySoundPath = in.readString();
        this.saveComposePath = in.readString();
    }

    public static final Creator<VideoDubbingInfoEntity> CREATOR = new Creator<VideoDubbingInfoEntity>() {
        @Override
        public VideoDubbingInfoEntity createFromParcel(Parcel source) {
            return new VideoDubbingInfoEntity(source);
        }

        @Override
        public VideoDubbingInfoEntity[] newArray(int size) {
            return new VideoDubbingInfoEntity[size];
        }
    };
}
