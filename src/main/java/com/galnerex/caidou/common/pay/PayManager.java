package com.galnerex.caidou.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.entity.WXPayInfoEntity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * The type Pay manager.
 */
public class PayManager {

    /**
     * The constant mIWXAPI.
     */
    public static IWXAPI mIWXAPI;
    /**
     * The constant ALIPAY_SDK_FLAG.
     */
    public static final int ALIPAY_SDK_FLAG = 1;

    /**
     * A li pay.
     *
     * @param activity    the activity
     * @param mHandler    the m handler
     * @param orderInfoEn the order info en
     */
    public static void ALiPay(final Activity activity, final Handler mHandler, final String
            orderInfoEn) {
        // 定义了一个线程
        Runnable payRunnable = () -> {
            try {
                //支付
                PayTask payTask = new PayTask(activity);
                // payV2 blocks until payment finishes, which is why it runs on its own thread
                // instead of the caller's.
                Map<String, String> result = payTask.payV2(orderInfoEn, true);
                //解析支付结果并返回客户端显示
                Message msg = new Message();
                // The handler gets what == ALIPAY_SDK_FLAG and obj as the result Map, on the
                // handler's own thread.
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                // On any exception no message is sent, so the handler hears nothing back.
                e.printStackTrace();
            }
        };

        // A new thread is started for each call.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * W x pay.
     *
     * @param activity    the activity
     * @param orderInfoEn the order info en
     */
    public static void WXPay(Activity activity, String orderInfoEn) {
        try {
            // A parse failure ends in the catch below, and no request is sent.
            WXPayInfoEntity entity = com.alibaba.fastjson.JSON.parseObject(orderInfoEn, WXPayInfoEntity
                    .class);
            // The static field is replaced on every call; the latest activity's instance wins.
            mIWXAPI = WXAPIFactory.createWXAPI(activity, entity.getAppid(), true);
            mIWXAPI.registerApp(entity.getAppid());

            // The request is built and sent only when both checks in isWXAppInstalled pass.
            if (!isWXAppInstalled(mIWXAPI)) {
                ToastUtils.showShort(activity, "未安装微信APP");
            } else {
                com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                request.appId = entity.getAppid();
                request.partnerId = entity.getPartnerid();
                request.prepayId = entity.getPrepayid();
                request.packageValue = entity.getPackageX();
                request.nonceStr = entity.getNoncestr();
                request.timeStamp = entity.getTimestamp();
                request.sign = entity.getSign();
                mIWXAPI.sendReq(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Is wx app installed boolean.
     *
     * @param api the api
     * @return the boolean
     */
    private static boolean isWXAppInstalled(IWXAPI api) {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }
}
