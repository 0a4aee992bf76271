/*
 * Carries the data for one video to be dubbed: its key, title, duration and image. It also holds
 * the original, vocal-removed and dubbing-audio paths, its subtitle lines as VideoLetterEntity
 * items, and four further paths. The class is parcelable in one fixed order: seven strings, the
 * subtitle list, then four strings. writeToParcel and the Parcel constructor share that order, and
 * subtitle items are rebuilt with VideoLetterEntity.CREATOR.
 */
package com.galnerex.caidou.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDubbingEntity implements Parcelable {

    public String videoKey;
    public String title;
    public String duration;
    public String orgPath;//原声视频路径
    public String vocalremovePath;//去掉配音音频路径
    public String audioPath;//配音音频路径
    public String imgpath;//图片路径
    public List<VideoLetterEntity> videoSubtitleList;

    /**
     * These four path fields are written after the subtitle list, so they come last in the parcel.
     */
    public String saveOrgPath;//后台存储路径
    public String saveToDrySoundPath;//后台存储路径
    public String saveComposePath;//后台存储路径
    public String dubPath;//后台下载路径

    public VideoDubbingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "VideoDubbingEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", orgPath='" + orgPath + '\'' +
                ", vocalremovePath='" + vocalremovePath + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", videoSubtitleList=" + videoSubtitleList +
                ", saveOrgPath='" + saveOrgPath + '\'' +
                ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' +
                ", saveComposePath='" + saveComposePath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.orgPath);
        dest.writeString(this.vocalremovePath);
        dest.writeString(this.audioPath);
        dest.writeString(this.imgpath);
        // The typed list sits between the two string groups. Its count prefix tells the reader how
        // many items to consume before the remaining strings, so any change to the list must be
        // made in both methods.
        dest.writeTypedList(this.videoSubtitleList);
        dest.writeString(this.saveOrgPath);
        dest.writeString(this.saveToDrySoundPath);
        dest.writeString(this.saveComposePath);
        dest.writeString(this.dubPath);
    }

    /**
     * Reads in the same order writeToParcel writes and is reached only through CREATOR. A missing
     * or extra read here would shift every later path into the wrong field.
     */
    protected VideoDubbingEntity(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.orgPath = in.readString();
        this.vocalremovePath = in.readString();
        this.audioPath = in.readString();
        this.imgpath = in.readString();
        this.videoSubtitleList = in.createTypedArrayList(VideoLetterEntity.CREATOR);
        this.saveOrgPath = in.readString();
        this.saveToDrySoundPath = in.readString();
        this.saveComposePath = in.readString();
        this.dubPath = in.readString();
    }

    public static final Creator<VideoDubbingEntity> CREATOR = new Creator<VideoDubbingEntity>() {
        @Override
        public VideoDubbingEntity createFromParcel(Parcel source) {
            return new VideoDubbingEntity(source);
        }

        @Override
        public VideoDubbingEntity[] newArray(int size) {
            return new VideoDubbingEntity[size];
        }
    };
}
