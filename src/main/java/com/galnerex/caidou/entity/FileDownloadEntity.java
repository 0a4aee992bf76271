/*
 * Describes one file download: its URL, tag, derived name and type, local target path, state, and
 * byte progress. The setters take the name and extension from the URL and build a path under the
 * app files directory. Parcelable support lets the whole record be passed between Android
 * components.
 */
package com.galnerex.caidou.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xs.utils.AiUtil;

import java.io.File;

public class FileDownloadEntity implements Parcelable {

    public int fileState;
    public String fileTag;
    public String fileUrl;
    public String filePath;
    public String fileName;
    public String fileType;
    public long soFarBytes;
    public long totalBytes;

    public FileDownloadEntity() {
    }

    public void setFileDownloadInfo(Context context, String fileTag, String url) {
        String[] types = url.split("\\.");
        String fileType = types[types.length - 1];
        String[] segments = url.split("/");
        String fileName = segments[segments.length - 1];
        this.fileTag = fileTag;
        this.fileUrl = url;
        this.fileType = fileType;
        this.fileName = fileName;
        this.filePath = AiUtil.getFilesDir(context).getPath() + "/soundDownloadRecord/" + fileName;
    }

    /**
     * 同上，文件存在应用文件目录下的 dir 目录中
     */
    public void setFileDownloadInfo(Context context, String fileTag, String url, String dir) {
        // Runs the three-argument form first so tag, url, name and type are set, then replaces
        // only filePath. With dir "cache", the path becomes filesDir/cache/clip.mp3.
        setFileDownloadInfo(context, fileTag, url);
        this.filePath = getFilesDir(context).getPath() + "/" + dir + "/" + fileName;
    }

    public static File getFilesDir(Context context) {
        return AiUtil.getFilesDir(context);
    }

    @Override
    public String toString() {
        return "FileDownloadEntity{" +
                "fileState=" + fileState +
                ", fileTag=" + fileTag +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added or reordered
     * must change both methods together.
     */
    protected FileDownloadEntity(Parcel in) {
        fileState = in.readInt();
        fileTag = in.readString();
        fileUrl = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        fileType = in.readString();
        soFarBytes = in.readLong();
        totalBytes = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileState);
        dest.writeString(fileTag);
        dest.writeString(fileUrl);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeLong(soFarBytes);
        dest.writeLong(totalBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<FileDownloadEntity> CREATOR = new Creator<FileDownloadEntity>() {
        @Override
        public FileDownloadEntity createFromParcel(Parcel in) {
            return new FileDownloadEntity(in);
        }

        @Override
        public FileDownloadEntity[] newArray(int size) {
            return new FileDownloadEntity[size];
        }
    };
}
