package com.galnerex.caidou.wxapi;

import android.app.Activity;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.ui.me.setting.VipCenterActivity;
import com.tencent.b.a.b.a_2;
import com.tencent.b.a.f.b_2;

public abstract class BaseWXPayEntryActivity extends Activity implements b_2 {

    private static final String TAG = "WXPayEntryActivity";


    @Override
    public void onReq(a_2 baseReq) {
    }

    @Override
    public void onResp(com.tencent.b.a.b.b_2 baseResp) {
        LogUtils.error(TAG, baseResp.a + "");
        // only payment responses are handled here
        if (baseResp.a() == 5) {
            int errCode = baseResp.a;
            if (errCode == 0) {
                ToastUtils.showShort(this, "支付成功");
                VipCenterActivity.sWxPaySuccess = true;
                SharedPreferencesUtilsManager.writeVipState(true);
                // post event
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(103));
            }
            if (errCode == -1) {
                ToastUtils.showShort(this, "支付失败");
            }
            if (errCode == -2) {
                ToastUtils.showShort(this, "取消支付");
            }

            finish();
        }
    }
}
