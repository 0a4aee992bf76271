package com.ixnevel.pay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.f.b.a.f.a_2;
import com.f.b.a.f.d_2;
import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.Map;

/**
 * 支付公共方法类
 */
public class PayHelper {
    //微信支付入口
    public static a_2 api;

    /**
     * 支付宝支付
     */
    public static void startAlipay(Activity activity, Handler mHandler, String payInfo) {
        Runnable payRunnable = () -> {
            try {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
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
            WXPayInfoEntity payInfo = com.alibaba.a.a_2.a(payInfojson, WXPayInfoEntity.class);
            api = d_2.a(mActivity, payInfo.getAppid(), true);
            api.a(payInfo.getAppid());
            if (isWechatInstalled(api)) {
                com.f.b.a.e.a_2 request = new com.f.b.a.e.a_2();
                request.c = payInfo.getAppid();
                request.d = payInfo.getPartnerid();
                request.e = payInfo.getPrepayid();
                request.h = payInfo.getPackageX();
                request.f = payInfo.getNoncestr();
                request.g = payInfo.getTimestamp();
                request.i = payInfo.getSign();
                api.a(request);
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
    private static boolean isWechatInstalled(a_2 wxApi) {
        return wxApi.a() && wxApi.b();
    }
}
