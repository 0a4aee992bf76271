/*
 * Downloads files for one shared instance in two ways: a batch of library tasks started together
 * through a queue set, and a single URL fetched over HttpURLConnection on a one-thread executor.
 * Both ways report to every registered DownlodCallBack. For a batch, downTasks stores the task
 * list, a type and an outcome code. The listener built in the constructor passes each completed or
 * failed task to checkDownLoadStatus, which drops that task from the list and reports the batch
 * once the list is empty. Only one batch is tracked at a time.
 */
package com.galnerex.caidou.common.web;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadeManager {
    private static final String TAG = "DownLoadeManager";

    private List<BaseDownloadTask> mTasks;
    private static DownLoadeManager sInstance;
    private final FileDownloadQueueSet mQueueSet;
    /**
     * Holds -1 until a task of the current batch completes, then 0; an error never resets it, so
     * one completed task makes the whole batch report success.
     */
    private int mStatusCode = -1;
    private String mType;
    // 保存回调集合
    private List<DownlodCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Has one worker thread, so single-file downloads run one after another.
     */
    private ExecutorService mDownOneResourceExecutorService;
    /**
     * While this is true, downFileUrl drops new calls instead of queueing them.
     */
    private boolean isDownLoading = false;


    private DownLoadeManager() {
        FileDownloadListener fileDownloadListener = getFileDownloadListener();
        mQueueSet = new FileDownloadQueueSet(fileDownloadListener);
        mDownOneResourceExecutorService = Executors.newSingleThreadExecutor();

    }

    /**
     * 检查当前下载任务状态
     *
     * @param task 下载的任务
     */
    private void checkDownLoadStatus(BaseDownloadTask task, int status) {
        // status is 0 from completed and 1 from error. Example: three tasks ending error,
        // completed, error leave mStatusCode at 0 and report success; three errors leave it at -1
        // and report failure.
        if (status == 0) {
            mStatusCode = 0;
        }

        // Finished tasks are removed from the list handed to downTasks, so the caller's list
        // shrinks too. Tasks are matched by getUrl(), not by identity.
        for (int i = 0; i < mTasks.size(); i++) {
            BaseDownloadTask queued = mTasks.get(i);
            if (queued.getUrl().equals(task.getUrl())) {
                mTasks.remove(queued);
            }
        }

        // mStatusCode only ever holds -1 or 0, so exactly one of the two loops below runs once the
        // list is empty.
        if (mTasks != null && mTasks.size() == 0) {
            if (mStatusCode == 0) {
                for (DownlodCallBack callBack : mCallBacks) {
                    callBack.downloadFilesSuccess(mType);
                }
            }
            if (mStatusCode == -1) {
                for (DownlodCallBack callBack : mCallBacks) {
                    callBack.downloadFilesFailed(mType);
                }
            }
        }
    }

    /**
     * @param pathName 被创建文件的名称
     * @return 返回是否操作完成
     */
    private boolean createFile(String pathName) {
        // Returns true only when a new file was made; an existing file, a path ending in a
        // separator, a failed mkdirs or an IOException all give false.
        boolean createSuccess = false;
        File file = new File(pathName);
        if (!file.exists() && !pathName.endsWith(File.separator)) {
            //如果文件所在的目录不存在 则创建目录
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return createSuccess;
                }
            }

            try {
                if (file.createNewFile()) {
                    createSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return createSuccess;
    }

    /**
     * 文件下载回掉
     *
     * @return 回调实例
     */
    private FileDownloadListener getFileDownloadListener() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                checkDownLoadStatus(task, 0);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                checkDownLoadStatus(task, 1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

        };
    }


    /**
     * 获取 DownLoadeManager 实例
     */
    public static DownLoadeManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownLoadeManager();
        }
        return sInstance;
    }

    /**
     * 单个文件下载
     */
    public void downFileUrl(final String filePath, final String resourceUrl) {
        // The flag is checked on the caller's thread but set inside the task, so calls made before
        // a queued task starts running are still accepted.
        if (!isDownLoading) {
            mDownOneResourceExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    isDownLoading = true;
                    InputStream in = null;
                    FileOutputStream fos = null;
                    try {
                        URL url = new URL(resourceUrl);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        int responseCode = httpURLConnection.getResponseCode();
                        // Any other response code writes nothing and is reported as a failure below.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            in = httpURLConnection.getInputStream();
                            // The result is not checked: FileOutputStream opens the path itself
                            // and truncates an existing file, so what matters here is that missing
                            // parent directories get made.
                            createFile(filePath);
                            File file = new File(filePath);
                            fos = new FileOutputStream(file);
                            int len = -1;
                            byte[] buffer = new byte[1024];
                            while ((len = in.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                            LogUtils.error(TAG, "下载成功");
                            isDownLoading = false;
                            for (DownlodCallBack callBack : mCallBacks) {
                                callBack.downloadOneResourceSuccess(filePath);
                            }
                        } else {
                            throw new IOException("response code " + responseCode);
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG, "下载失败");
                        // A failed single download uses the batch failure callback, passing the
                        // type from the last downTasks call, or null before any batch.
                        for (DownlodCallBack callBack : mCallBacks) {
                            callBack.downloadFilesFailed(mType);
                        }
                        e.printStackTrace();
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // It is reset in finally, so an exception or a non-200 response still lets
                        // later calls through.
                        isDownLoading = false;
                    }
                }
            });
        }
    }

    /**
     * 下载多个文件
     */
    public void downTasks(String type, List<BaseDownloadTask> tasks) {
        // Replaces the tracked list and type and resets the outcome, so events still arriving from
        // an earlier batch are checked against the new list and code.
        mStatusCode = -1;
        mType = type;
        mTasks = tasks;
        // If the queue set throws, the exception is only printed and no callback fires for this
        // batch.
        try {
            mQueueSet.disableCallbackProgressTimes();
            mQueueSet.downloadTogether(tasks);
            mQueueSet.setAutoRetryTimes(1);
            mQueueSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册回调
     *
     * @param callBack 单个或多个文件下载完成 回调
     */
    public void regist(DownlodCallBack callBack) {
        // The copy-on-write list lets a callback register or unregister during a report without
        // disturbing the loop in progress; the same callback added twice is called twice.
        mCallBacks.add(callBack);
    }

    /**
     * 注销回调
     *
     * @param callBack 单个或多个文件下载完成 回调
     */
    public void unregist(DownlodCallBack callBack) {
        mCallBacks.remove(callBack);
    }

}
