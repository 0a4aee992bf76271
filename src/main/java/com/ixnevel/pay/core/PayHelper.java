/*
 * Starts payments through two SDKs. startAlipay posts the PayTask result map to the caller's
 * Handler. payWechat parses a JSON order, stores a new IWXAPI in the static api field and sends a
 * PayReq; its outcome is not returned here.
 */
package com.ixnevel.pay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnerex.caidou.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.Map;

/**
 * 支付公共方法类
 */
public class PayHelper {
    //微信支付入口
    public static IWXAPI api;

    /**
     * 支付宝支付
     */
    public static void startAlipay(Activity activity, Handler mHandler, String payInfo) {
        // payV2 returns only once the payment flow ends, so it runs off the calling thread. The
        // result map reaches the caller as a Message with what set to 1.
        Runnable payRunnable = () -> {
            try {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                // If PayTask throws, nothing is sent to mHandler, so the caller receives no
                // message at all.
                e.printStackTrace();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public static void payWechat(Activity mActivity, String payInfojson) {
        try {
            WXPayInfoEntity payInfo = com.alibaba.fastjson.JSON.parseObject(payInfojson, WXPayInfoEntity.class);
            // Each call replaces the static api with a client for this order's appid, so the last
            // call wins.
            api = WXAPIFactory.createWXAPI(mActivity, payInfo.getAppid(), true);
            api.registerApp(payInfo.getAppid());
            if (isWechatInstalled(api)) {
                com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                request.appId = payInfo.getAppid();
                request.partnerId = payInfo.getPartnerid();
                request.prepayId = payInfo.getPrepayid();
                request.packageValue = payInfo.getPackageX();
                request.nonceStr = payInfo.getNoncestr();
                request.timeStamp = payInfo.getTimestamp();
                request.sign = payInfo.getSign();
                api.sendReq(request);
            } else {
                ToastUtils.showShort(mActivity, "未安装微信APP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断微信是否安装
     */
    private static boolean isWechatInstalled(IWXAPI wxApi) {
        // The app must be installed and must report an API level of at least
        // PAY_SUPPORTED_SDK_INT. The && skips the level query when the app is not installed.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }
}
