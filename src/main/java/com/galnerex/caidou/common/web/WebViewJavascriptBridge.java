/*
 * Exposes methods to page JavaScript through the JavascriptInterface annotation. The void methods
 * log the call and forward it, arguments unchanged, to every registered JsNativeCallBack. The
 * methods that return a String only log and return one of their own arguments, without asking any
 * callback. One lazily created instance holds the callback list, so listeners register on
 * getInstance() and unregister when done.
 */
package com.galnerex.caidou.common.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewJavascriptBridge {
    private static final String TAG = "WebViewJavascriptBridge";
    /**
     * js 事件回调集合
     */
    private List<JsNativeCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Created on the first getInstance call and never replaced, so every caller shares one
     * callback list.
     */
    private static WebViewJavascriptBridge sJsBridge;

    /**
     * 自定义 js 类名称
     */
    public static final String JsBridgeName = "commentFun";

    public static final String BRIDGE_NAME = "WebNativeBridge";

    /**
     * The constructor is private, so the only instance comes from getInstance.
     */
    private WebViewJavascriptBridge() {
    }


    /**
     * 获取Js 注入实例对象
     */
    public static WebViewJavascriptBridge getInstance() {
        if (sJsBridge == null) {
            sJsBridge = new WebViewJavascriptBridge();
        }
        return sJsBridge;
    }

    /**
     * 开始录音
     */
    @JavascriptInterface
    public void startRecord(String data) {
        Log.w(TAG, "startRecord: " + data);
        // JavaScript calls arrive on the WebView's own background thread, not the UI thread, so
        // each callback runs there and must post any UI work to the main thread.
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.startRecordEvent(data);
        }
    }

    /**
     * 暂停录音
     */
    @JavascriptInterface
    public void pauseRecord() {
        Log.w(TAG, "pauseRecord");

        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.pauseRecordEvent();
        }
    }


    /**
     * 播放录音
     */
    @JavascriptInterface
    public void newPlayRecord(String data) {
        Log.w(TAG, "newPlayRecord: " + data);

        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.playRecordEvent(data);
        }
    }


    /**
     * 停止录音
     */
    @JavascriptInterface
    public void stopRecord() {
        Log.w(TAG, "stopRecord");
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.stopRecordEvent();
        }
    }

    /**
     * 取消录音
     */
    @JavascriptInterface
    public void cancelRecord() {
        Log.w(TAG, "cancelRecord");
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.cancelRecordEvent();
        }
    }

    /**
     * token过期 事件回调
     */
    @JavascriptInterface
    public void tokenTimeOut() {
        Log.w(TAG, "tokenTimeOut");
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.tokenOutTimeEvent();
        }
    }

    /**
     * 定题切换后 退出当前界面回调
     */
    @JavascriptInterface
    public void backToWorkListPage(String message) {
        Log.w(TAG, "backToWorkListPage: " + message);
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.backPageEvent(message);
        }
    }

    /**
     * 检测Native信息
     */
    @JavascriptInterface
    public void isWifi() {
        // Despite the name, this returns nothing to JavaScript; it only forwards wifiConnectEvent
        // to the callbacks.
        Log.w(TAG, "isWifi");
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.wifiConnectEvent();
        }
    }

    /**
     * 检测Native信息
     */
    @JavascriptInterface
    public void clearRam() {
        // Only forwards clearRamEvent; nothing is cleared here.
        Log.w(TAG, "clearRam");
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.clearRamEvent();
        }
    }

    /**
     * 检测Native信息
     */
    @JavascriptInterface
    public void isRamFull() {
        Log.w(TAG, "isRamFull");
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.ramSizeEvent();
        }
    }

    /**
     * 下载 url
     */
    @JavascriptInterface
    public void downloadUrls(String url) {
        Log.w(TAG, "downloadUrls: " + url);
        // The raw string from JavaScript reaches each callback unparsed.
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.downloadUrlsEvent(url);
        }
    }

    /**
     * 返回传入的下载 url
     */
    @JavascriptInterface
    public String getDownloadUrlsFromNative(String url) {
        Log.w(TAG, "getDownloadUrlsFromNative: " + url);
        // Returns its argument unchanged; nothing native is looked up, so JavaScript gets back
        // exactly what it passed.
        return url;
    }

    /**
     * 专门获取js 调用native方法 返回值
     */
    @JavascriptInterface
    public String getResultFromNative(String result) {
        Log.w(TAG, "getResultFromNative");
        // Only the method name is logged, not result.
        return result;
    }

    /**
     * 获取时间
     */
    @JavascriptInterface
    public String getDurationFromNative(String time) {
        Log.w(TAG, "getDurationFromNative: " + time);
        return time;
    }


    /**
     * 是不是wifi 链接
     */
    @JavascriptInterface
    public String getIsWifiFromNative(String isWifi) {
        Log.w(TAG, "getIsWifiFromNative: " + isWifi);
        return isWifi;
    }

    /**
     * 本地内存是否已满
     */
    @JavascriptInterface
    public String getIsRamFullFromNative(String isRamFull) {
        Log.w(TAG, "getIsRamFullFromNative: " + isRamFull);
        return isRamFull;
    }

    /**
     * is finished
     */
    @JavascriptInterface
    public String getIsFinishedFromNative(String isFinished) {
        Log.w(TAG, "getIsFinishedFromNative: " + isFinished);
        return isFinished;
    }

    /**
     * 是存在下载好的文件
     */
    @JavascriptInterface
    public String getIsDownLoadFromNative(String isDownLoad) {
        Log.w(TAG, "getIsDownLoadFromNative: " + isDownLoad);
        return isDownLoad;
    }


    /**
     * 去支付
     */
    @JavascriptInterface
    public void payMoneyFromNative(String url) {
        Log.w(TAG, "payMoneyFromNative: " + url);
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.enterPaymentEvent(url);
        }
    }

    /**
     * 判断这个url是否 下载了
     */
    @JavascriptInterface
    public void isDownLoad(String url) {
        // Returns nothing; the check itself is left to checkIsDownloadEvent in each callback.
        Log.w(TAG, "isDownLoad: " + url);
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.checkIsDownloadEvent(url);
        }
    }


    /**
     * 去 课程 详情页
     */
    @JavascriptInterface
    public void enterToDetailsPage(String url, int flag) {
        Log.w(TAG, "enterToDetailsPage: " + url + " flag: " + flag);
        // flag is passed through as given; its meaning is left to the callbacks.
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.enterPageEvent(url, flag);
        }
    }

    /**
     * js 上报错误信息
     */
    @JavascriptInterface
    public String onError(String code, String msg) {
        Log.w(TAG, "onError code: " + code + "  msg: " + msg);
        // Only code is returned; msg is logged and then dropped, and no callback is told.
        return code;
    }

    /**
     * 微信支付
     *
     * @param orderInfo 消息
     */
    @JavascriptInterface
    public void wxPayActio(String orderInfo) {
        Log.w(TAG, "wxPayActio: " + orderInfo);
        // orderInfo reaches wxPayActionEvent untouched; JavaScript has to call this method by the
        // exact name wxPayActio.
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.wxPayActionEvent(orderInfo);
        }
    }


    /**
     * 阿里支付
     *
     * @param orderInfo 消息
     */
    @JavascriptInterface
    public void aliPayAction(String orderInfo) {
        Log.w(TAG, "aliPayAction: " + orderInfo);
        for (JsNativeCallBack callBack : mCallBacks) {
            callBack.aliPayActionEvent(orderInfo);
        }
    }

    /**
     * 注册回调
     *
     * @param callBack js 事件回调
     */
    public void regist(JsNativeCallBack callBack) {
        // The copy-on-write list lets a callback register or unregister during a dispatch without
        // disturbing the loop already running. Adding the same callback twice makes it receive
        // every event twice.
        mCallBacks.add(callBack);
    }

    /**
     * 注销回调
     *
     * @param callBack js 事件回调
     */
    public void unregist(JsNativeCallBack callBack) {
        // Removes one occurrence only, so a callback added twice still gets each event once after
        // a single unregist.
        mCallBacks.remove(callBack);
    }
}
