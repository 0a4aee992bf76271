/*
 * Runs one batch of downloads at a time for the callback given at construction. Each
 * startDownloadTask overload clears both maps and turns every FileDownloadEntity into a library
 * task with createTask, which files it in both maps under its fileName. It then starts the list
 * through the instance's queue set with an auto-retry count of 1. TaskListener finds the entity
 * for each completed or failed task by file name, sets its fileState and hands it to
 * checkDownLoadStatus. That method reports the file and, once no unfinished task is left, reports
 * the whole batch with every entity.
 */
package com.galnerex.caidou.common.web;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.caidou.entity.FileDownloadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专门处理下载
 */
public class DownLoadeManagerNew {

    private static final String TAG = "DownLoadeManagerNew";
    // 刷新进度间隔时间
    private static final int NOTIFICATION_REFRESH_TIME = 200;

    /**
     * 可以下载
     */
    public static final int DOWNLOAD_READY = 1;
    /**
     * 下载中
     */
    public static final int DOWNLOAD_DOWNLOAD = 2;
    /**
     * 暂停下载
     */
    public static final int DOWNLOAD_STOP = 3;
    /**
     * 已经完成
     */
    public static final int DOWNLOAD_COMPLETE = 4;
    /**
     * 下载失败
     */
    public static final int DOWNLOAD_ERROR = 5;

    private OnDownLoadCallback mDownLoadCallback;
    /**
     * 任务或者任务集合参数异常
     */
    public static final int CODE_TASK_LIST_ERROR = -10000;
    /**
     * Sent with a null entity when startDownloadTask gets a null entity; -10000 goes with a null
     * or empty list, and -11000 with one failed download, which carries its entity.
     */
    public static final int CODE_TASK_ERROR = -10001;
    public static final int CODE_DOWNLOAD_ERROR = -11000;


    private TaskListener mTaskListener;

    private FileDownloadQueueSet mFileDownloadQueueSet;

    /**
     * Both maps are keyed by fileName, and entities sharing a fileName share one slot, the later
     * one replacing the earlier. mDownloadTask holds the unfinished tasks; mBatchEntities
     * keeps every entity of the batch.
     */
    private Map<String, FileDownloadEntity> mBatchEntities = new HashMap<>();
    private Map<String, BaseDownloadTask> mDownloadTask = new HashMap<>();

    /**
     * Every report goes to downLoadCallback; a null one is accepted and turns all reports into
     * no-ops.
     */
    public DownLoadeManagerNew(OnDownLoadCallback downLoadCallback) {
        mDownLoadCallback = downLoadCallback;
        mTaskListener = new TaskListener();
        mFileDownloadQueueSet = new FileDownloadQueueSet(mTaskListener);
    }

    /**
     * 开始下载任务
     *
     * @param entity 单个任务
     */
    public void startDownloadTask(FileDownloadEntity entity) {
        // A null entity is reported and returns before the maps are cleared, so a batch already
        // running keeps its tracking.
        if (entity == null) {
            onDownloadFailed(CODE_TASK_ERROR, "传入的 FileDownloadEntity 是 null", null);
            return;
        }
        // Starting a new batch drops all tracking of the previous one.
        mBatchEntities.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> list = new ArrayList<>();
        BaseDownloadTask task = createTask(entity);
        list.add(task);
        startTask(list);
    }

    /**
     * 开始下载任务
     *
     * @param entities 任务集合
     */
    public void startDownloadTask(List<FileDownloadEntity> entities) {
        // Example: an empty list gives one failure report with code -10000 and a null entity, and
        // nothing is downloaded.
        if (entities == null || entities.size() == 0) {
            onDownloadFailed(CODE_TASK_LIST_ERROR, "传入的 FileDownloadEntity List 是 null 或 0", null);
            return;
        }
        mBatchEntities.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> list = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            BaseDownloadTask task = createTask(entities.get(i));
            list.add(task);
        }
        startTask(list);
    }

    public void cleanAllTask() {

    }

    /**
     * 检查下载任务状态
     *
     * @param entity
     */
    private void checkDownLoadStatus(FileDownloadEntity entity) {
        // Only COMPLETE and ERROR lead to a report and a removal; any other state leaves the maps
        // unchanged, and only the emptiness check below runs.
        int fileState = entity.fileState;
        // The per-file report comes before the task leaves mDownloadTask, so for the last file the
        // callback gets its own report before downloadCompleted.
        if (fileState == DOWNLOAD_COMPLETE) {
            downloadFilesSuccess(entity);
            mDownloadTask.remove(entity.fileName);
        } else if (fileState == DOWNLOAD_ERROR) {
            onDownloadFailed(CODE_DOWNLOAD_ERROR, "下载错误", entity);
            mDownloadTask.remove(entity.fileName);
        }

        // A failed file also frees its slot, so the batch ends in downloadCompleted once every
        // tracked task has completed or failed. Example: a completes and b fails:
        // downloadFilesSuccess(a), then downloadFilesFailed(-11000, msg, b), then
        // downloadCompleted with a and b, fileState 4 and 5. The list order follows the HashMap,
        // not the input order.
        if (mDownloadTask != null && mDownloadTask.size() == 0) {
            ArrayList<FileDownloadEntity> taskList = new ArrayList<>();
            for (Map.Entry<String, FileDownloadEntity> entry : mBatchEntities.entrySet()) {
                taskList.add(entry.getValue());
            }
            downloadCompleted(taskList);

        }
    }

    /**
     * 单个或多任务下载 的回调
     */
    public interface OnDownLoadCallback {
        /**
         * 下载完成
         */
        void downloadCompleted(ArrayList<FileDownloadEntity> entitys);

        /**
         * 下载失败
         *
         * @param code   失败 code
         * @param msg    失败消息
         * @param entity 单个任务信息实体
         */
        void downloadFilesFailed(int code, String msg, FileDownloadEntity entity);

        /**
         * 单个任务下载成功
         *
         * @param entity 单个任务信息实体
         */
        void downloadFilesSuccess(FileDownloadEntity entity);
    }

    /**
     * 下载回调
     */
    private class TaskListener extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug(TAG, "pending task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug(TAG, "progress task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtils.debug(TAG, "completed task: " + task.getFilename());
            // Looked up in the map filled by createTask. The state is changed on that same object,
            // so the caller's entity changes too. A task of an earlier batch is no longer there.
            FileDownloadEntity entity = mBatchEntities.get(task.getFilename());
            // An event whose task file name matches no stored fileName stops here, without
            // changing any state or sending any report.
            if (entity == null) {
                return;
            }
            entity.fileState = DownLoadeManagerNew.DOWNLOAD_COMPLETE;
            checkDownLoadStatus(entity);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug(TAG, "paused task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.debug(TAG, "error task: " + task.getFilename() + "  Throwable: " + e);
            FileDownloadEntity entity = mBatchEntities.get(task.getFilename());
            if (entity == null) {
                return;
            }
            entity.fileState = DownLoadeManagerNew.DOWNLOAD_ERROR;
            checkDownLoadStatus(entity);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtils.debug(TAG, "warn task: " + task.getFilename());

        }
    }

    /**
     * 初始化任务
     *
     * @param entity
     */
    private BaseDownloadTask createTask(FileDownloadEntity entity) {
        // Each call adds to both maps, which is why both startDownloadTask overloads clear them
        // first; entity.fileName is the key the listener must find again through
        // task.getFilename().
        final BaseDownloadTask task = FileDownloader.getImpl().create(entity.fileUrl);
        task.setPath(entity.filePath);
        task.setTag(entity.fileTag);
        mBatchEntities.put(entity.fileName, entity);
        mDownloadTask.put(entity.fileName, task);
        return task;
    }

    /**
     * 开始下载
     *
     * @param tasks
     */
    private void startTask(List<BaseDownloadTask> tasks) {
        // The same queue set is reused for every batch; each call hands it the new task list and
        // starts it.
        mFileDownloadQueueSet.disableCallbackProgressTimes();
        mFileDownloadQueueSet.downloadTogether(tasks);
        mFileDownloadQueueSet.setAutoRetryTimes(1);
        mFileDownloadQueueSet.start();
    }

    /**
     * 单任务下载成功回调
     */
    private void downloadFilesSuccess(FileDownloadEntity entity) {
        OnDownLoadCallback downLoadCallback = mDownLoadCallback;
        if (downLoadCallback != null) {
            downLoadCallback.downloadFilesSuccess(entity);
        }
    }

    /**
     * 下载完成
     *
     * @param entitys
     */
    private void downloadCompleted(ArrayList<FileDownloadEntity> entitys) {
        OnDownLoadCallback downLoadCallback = mDownLoadCallback;
        if (downLoadCallback != null) {
            downLoadCallback.downloadCompleted(entitys);
        }
    }

    /**
     * 下载失败回调
     */
    private void onDownloadFailed(int code, String msg, FileDownloadEntity entity) {
        OnDownLoadCallback downLoadCallback = mDownLoadCallback;
        if (downLoadCallback != null) {
            downLoadCallback.downloadFilesFailed(code, msg, entity);

        }
    }
}
