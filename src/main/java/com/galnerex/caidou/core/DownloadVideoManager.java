/*
 * Downloads a pair of files through `DownLoadeManagerNew` and reports to one listener. Files go
 * into two fixed slots. Each callback's tag is parsed back to the int given when the slot was
 * filled. All-success is announced only when every entity in the completed batch is complete.
 */
package com.galnerex.caidou.core;

import android.content.Context;

import com.galnerex.caidou.common.web.DownLoadeManagerNew;
import com.galnerex.caidou.entity.FileDownloadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 下载一条配音的两个文件（视频和音频），经 DownLoadeManagerNew：每个完成、全部完成或失败时回调。
 * 页面注册后才能下载
 */
public class DownloadVideoManager implements DownLoadeManagerNew.OnDownLoadCallback {

    public interface OnDownloadVideoListener {
        void downloadFileSuccess(int tag, String url, String filePath);

        void downloadFileFailed(int tag);

        void downloadFileAllSuccess();
    }

    /**
     * Slot 0 is filled by `setDownloadFile1` and slot 1 by `setDownloadFile2`. `reset` clears
     * both.
     */
    private final FileDownloadEntity[] mFiles = new FileDownloadEntity[2];
    private DownLoadeManagerNew mDownLoadeManager;
    private OnDownloadVideoListener mListener;

    public DownloadVideoManager(Context context) {
    }

    /**
     * Creates the download manager with this object as its callback. `startDownload` needs this
     * first.
     */
    public void registerDownloadVideoManager() {
        mDownLoadeManager = new DownLoadeManagerNew(this);
    }

    public void unRegisterDownloadVideoManager() {
        // Until `register` is called again, `startDownload` throws `NullPointerException`.
        mDownLoadeManager = null;
    }

    public void setDownloadVideoListener(OnDownloadVideoListener listener) {
        mListener = listener;
    }

    public void reset() {
        Arrays.fill(mFiles, null);
    }

    public void setDownloadFile1(int tag, String url, String filePath) {
        mFiles[0] = file(tag, url, filePath);
    }

    public void setDownloadFile2(int tag, String url, String filePath) {
        mFiles[1] = file(tag, url, filePath);
    }

    private static FileDownloadEntity file(int tag, String url, String filePath) {
        FileDownloadEntity entity = new FileDownloadEntity();
        // The int tag is stored as text and parsed back with `Integer.parseInt` in the callbacks.
        entity.fileTag = String.valueOf(tag);
        entity.fileUrl = url;
        entity.filePath = filePath;
        // The last path segment, so "/a/b/v.mp4" gives "v.mp4".
        entity.fileName = new File(filePath).getName();
        return entity;
    }

    public void startDownload() {
        // The list is backed by `mFiles`, so an unset slot is passed as a null entry.
        mDownLoadeManager.startDownloadTask(Arrays.asList(mFiles));
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
        // A listener must be set before downloads report, because the callbacks call it without a
        // null check.
        mListener.downloadFileSuccess(Integer.parseInt(entity.fileTag), entity.fileUrl, entity.filePath);
    }

    @Override
    public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
        mListener.downloadFileFailed(Integer.parseInt(entity.fileTag));
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> entitys) {
        // A single entity not in `DOWNLOAD_COMPLETE` state suppresses the all-success call. An
        // empty list reports success.
        for (FileDownloadEntity entity : entitys) {
            if (entity.fileState != DownLoadeManagerNew.DOWNLOAD_COMPLETE) {
                return;
            }
        }
        mListener.downloadFileAllSuccess();
    }
}
