/*
 * Receives outcomes from DownLoadeManager: one finished single-file download, and batch success or
 * failure by type.
 */
package com.galnerex.caidou.common.web;

public interface DownlodCallBack {

    /**
     * 单个任务成功回调
     */
    void downloadOneResourceSuccess(String filePath);
    /**
     * 成功回调
     */
    void downloadFilesSuccess(String type);

    /**
     * 失败回调
     */
    void downloadFilesFailed(String type);
}
