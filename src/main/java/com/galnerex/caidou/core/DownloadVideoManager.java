package com.galnerex.caidou.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载一条配音的两个文件（视频和音频）：依次下载，每个完成、全部完成或失败时回调（在下载线程上）。
 * 页面注册后才能下载，注销时停止
 */
public class DownloadVideoManager {

    public interface OnDownloadVideoListener {
        void downloadFileSuccess(int tag, String url, String filePath);

        void downloadFileFailed(int tag);

        void downloadFileAllSuccess();
    }

    private final String[][] mFiles = new String[2][];
    private ExecutorService mExecutor;
    private OnDownloadVideoListener mListener;

    public DownloadVideoManager(Context context) {
    }

    public void registerDownloadVideoManager() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public void unRegisterDownloadVideoManager() {
        mExecutor.shutdownNow();
    }

    public void setDownloadVideoListener(OnDownloadVideoListener listener) {
        mListener = listener;
    }

    public void reset() {
        mFiles[0] = null;
        mFiles[1] = null;
    }

    public void setDownloadFile1(int tag, String url, String filePath) {
        mFiles[0] = new String[]{String.valueOf(tag), url, filePath};
    }

    public void setDownloadFile2(int tag, String url, String filePath) {
        mFiles[1] = new String[]{String.valueOf(tag), url, filePath};
    }

    public void startDownload() {
        String[][] files = mFiles.clone();
        mExecutor.execute(() -> {
            for (String[] file : files) {
                int tag = Integer.parseInt(file[0]);
                try {
                    download(file[1], file[2]);
                } catch (IOException e) {
                    mListener.downloadFileFailed(tag);
                    return;
                }
                mListener.downloadFileSuccess(tag, file[1], file[2]);
            }
            mListener.downloadFileAllSuccess();
        });
    }

    private static void download(String url, String filePath) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        new File(filePath).getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
