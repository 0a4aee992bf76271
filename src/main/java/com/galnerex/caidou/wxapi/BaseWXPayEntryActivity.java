/*
 * Receives WeChat SDK callbacks and acts only on payment responses (type 5): each of codes 0, -1
 * and -2 shows its own toast, and success also sets a static flag on VipCenterActivity, saves VIP
 * state and posts event 103.
 */
package com.galnerex.caidou.wxapi;

import android.app.Activity;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.ui.me.setting.VipCenterActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";


    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        LogUtils.error(TAG, baseResp.errCode + "");
        // only payment responses are handled here
        if (baseResp.getType() == 5) {
            int errCode = baseResp.errCode;
            if (errCode == 0) {
                ToastUtils.showShort(this, "支付成功");
                VipCenterActivity.sWxPaySuccess = true;
                SharedPreferencesUtilsManager.writeVipState(true);
                // post event
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(103));
            }
            // Codes other than 0, -1 and -2 show no toast but still reach finish().
            if (errCode == -1) {
                ToastUtils.showShort(this, "支付失败");
            }
            if (errCode == -2) {
                ToastUtils.showShort(this, "取消支付");
            }

            // Reached only for payment responses, so any other response type leaves this activity
            // open.
            finish();
        }
    }
}
