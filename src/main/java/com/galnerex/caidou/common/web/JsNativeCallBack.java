package com.galnerex.caidou.common.web;

/**
 * Receives page events from WebViewJavascriptBridge. Calls arrive on a WebView background thread,
 * not on the UI thread.
 */
public interface JsNativeCallBack {
    /**
     * 开始录音事件回调
     */
    void startRecordEvent(String data);

    /**
     * 暂停录音事件回调
     */
    void pauseRecordEvent();

    /**
     * 播放录音事件回调
     */
    void playRecordEvent(String data);

    /**
     * 停止录音事件回调
     */
    void stopRecordEvent();

    /**
     * 取消录音事件回调
     */
    void cancelRecordEvent();

    /**
     * token过期 事件回调
     */
    void tokenOutTimeEvent();

    /**
     * 定题切换后 退出当前界面回调
     */
    void backPageEvent(String message);


    /**
     * wifi连接回调
     */
    void wifiConnectEvent();

    /**
     * 清除 本地缓存
     */
    void clearRamEvent();

    /**
     * 判断是否内存不足事件回调
     */
    void ramSizeEvent();

    /**
     * 下载完成 后 独立 下载文件
     */
    void downloadUrlsEvent(String message);

    /**
     * url is forwarded unchanged from payMoneyFromNative.
     */
    void enterPaymentEvent(String url);

    /**
     * check this url is download
     *
     * @param url
     */
    void checkIsDownloadEvent(String url);

    /**
     * 跳转详情界面
     *
     * @param url  static 路径
     * @param flag 标记
     */
    void enterPageEvent(String url, int flag);

    /**
     * orderInfo arrives as the raw string from the page.
     */
    void wxPayActionEvent(String orderInfo);

    void aliPayActionEvent(String orderInfo);
}
