/*
 * Hosts the member-center web page in a WebView and lets its script start WeChat or Alipay
 * payments through the shared JavaScript bridge. onCreate registers this activity with the bridge
 * singleton and loads the member-center URL, and onDestroy undoes both. Calls from the page arrive
 * through the JsNativeCallBack methods, which move onto the UI thread before acting. Alipay
 * results come back through mHandler, which on success stores the VIP state, sets a static flag
 * and reruns onResume. onResume swaps in the pay-success page whenever either static flag is set,
 * then clears that flag.
 */
package com.galnerex.caidou.ui.me.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.pay.PayManager;
import com.galnerex.caidou.common.web.JsNativeCallBack;
import com.galnerex.caidou.common.web.WebViewJavascriptBridge;
import com.galnerex.caidou.entity.ALIPayResultEntity;
import com.galnerex.caidou.utils.H5PathUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:vip 中心
 */

public class VipCenterActivity extends Activity implements JsNativeCallBack {

    private static final String TAG = "VipCenterActivity";
    private LinearLayout mVipCenterLine;
    private WebView mPayWebview;
    private WebViewJavascriptBridge mWebViewJavaBridge;
    /**
     * Public and static, so it can be set from outside before this activity resumes; this class
     * only reads it in onResume and clears it there.
     */
    public static boolean sWxPaySuccess = false;
    /**
     * Set by mHandler when Alipay reports status 9000, then consumed by onResume.
     */
    public static boolean sAliPaySuccess = false;

    private String mVipCenterUrl;//vip 中心
    private String mPaySuccessUrl;//付款成功
    private LinearLayout.LayoutParams mLayoutParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        mVipCenterLine = (LinearLayout) findViewById(R.id.line_browser);
        mVipCenterUrl = H5PathUtils.h5MemberCenter(this);
        mPaySuccessUrl = H5PathUtils.h5PaySuccessed(this);
        // Kept as a field because every reload through initWebView reuses it, so each new WebView
        // fills line_browser.
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        mWebViewJavaBridge =  WebViewJavascriptBridge.getInstance();
        // Registered before the first page load so bridge callbacks reach this activity;
        // unregistered again in onDestroy.
        mWebViewJavaBridge.regist(this);
        initWebView(mVipCenterUrl, mLayoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister first so the singleton bridge stops calling back into an activity that is
        // going away.
        mWebViewJavaBridge.unregist(this);
        mVipCenterLine.removeAllViews();
        mPayWebview.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are checked on their own, so if both were set the success page would be built
        // twice; each flag is reset right after its reload.
        if (sWxPaySuccess) {
            initWebView(mPaySuccessUrl, mLayoutParams);
            sWxPaySuccess = false;
        }
        if (sAliPaySuccess) {
            initWebView(mPaySuccessUrl, mLayoutParams);
            sAliPaySuccess = false;
        }
    }

    /**
     * 初始化h5相关
     *
     * @param url
     */
    private void initWebView(String url, LinearLayout.LayoutParams layout) {
        //清空数据
        mVipCenterLine.removeAllViews();
        // The old view is destroyed before it is replaced, so after each call the container holds
        // exactly one live WebView.
        if (mPayWebview != null) {
            mPayWebview.destroy();
        }

        mPayWebview = new WebView(this);
        mPayWebview.setLayoutParams(layout);
        // No cache, so reloading after a payment fetches the page again instead of showing a
        // stored copy.
        mPayWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mPayWebview.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the name WebNativeBridge; every WebView built here
        // shares the same bridge instance.
        mPayWebview.addJavascriptInterface(mWebViewJavaBridge, "WebNativeBridge");
        mPayWebview.loadUrl(url);
        mVipCenterLine.addView(mPayWebview);
    }

    @Override
    public void enterPageEvent(String page, int type) {

    }

    @Override
    public void backPageEvent(String page) {
        // Methods exposed with addJavascriptInterface run on a WebView background thread, so
        // finish is posted to the UI thread.
        this.runOnUiThread(() -> finish());
    }


    @Override
    public void wxPayActionEvent(String params) {
        LogUtils.debug(TAG, "微信支付：H5传递：" + params);
        this.runOnUiThread(() -> {
            // The parameters must parse as a JSON object; for example "abc" fails and only a toast
            // is shown.
            if (isJson(params)) {
                PayManager.WXPay(this, params);
            } else {
                ToastUtils.showShort(this, "不支持微信");
            }
        });

    }

    /**
     * Returns true only when the text parses as a JSONObject, so an empty string or a JSON array
     * such as "[1]" returns false.
     */
    public boolean isJson(String content) {
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    @Override
    public void aliPayActionEvent(String params) {
        LogUtils.debug(TAG, "支付宝支付：H5传递：" + params);
        this.runOnUiThread(() -> {
            // mHandler is passed along so the Alipay result is delivered back to this activity as
            // a message.
            PayManager.ALiPay(this, mHandler, params);
        });
    }

    /**
     * The recording, cache, download, network, token and payment-entry events are left empty; this
     * page acts only on back and pay requests.
     */
    @Override
    public void startRecordEvent(String audioUrl) {

    }

    @Override
    public void playRecordEvent(String type) {

    }

    @Override
    public void pauseRecordEvent() {

    }

    @Override
    public void stopRecordEvent() {

    }

    @Override
    public void cancelRecordEvent() {

    }

    @Override
    public void ramSizeEvent() {

    }

    @Override
    public void clearRamEvent() {

    }

    @Override
    public void checkIsDownloadEvent(String data) {

    }

    @Override
    public void downloadUrlsEvent(String base64) {

    }

    @Override
    public void wifiConnectEvent() {

    }

    @Override
    public void tokenOutTimeEvent() {

    }

    @Override
    public void enterPaymentEvent(String data) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what == 1 is handled, and its obj must be the Map of Alipay result fields;
                // any other what value is ignored.
                case 1:
                    //支付宝
                    ALIPayResultEntity payResult = new ALIPayResultEntity((Map<String, String>) msg.obj);
                    //校验返回结果
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(VipCenterActivity.this, "支付成功");
                        // The VIP state is written before the reload, so the success page and
                        // later screens see the new state.
                        SharedPreferencesUtilsManager.writeVipState(true);
                        //支付宝支付结果改变
                        sAliPaySuccess = true;
                        // Calling onResume directly reruns the flag check, so the pay-success page
                        // loads at once while the activity is still in front.
                        onResume();
                        // Posts an event with code 103 to the app's event bus so other subscribers
                        // can react to the payment.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(103));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //支付取消
                        ToastUtils.showShort(VipCenterActivity.this, "支付取消");

                    } else {
                        // 其他支付结果都视为支付失败
                        LogUtils.debug("VipCenterActivity", "支付宝 error code: " + resultStatus);
                        // Every status other than 9000 and 6001, including a missing one, ends up
                        // here.
                        ToastUtils.showShort(VipCenterActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };
}
