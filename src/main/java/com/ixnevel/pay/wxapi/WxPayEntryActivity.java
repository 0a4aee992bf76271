/*
 * Abstract Activity that reacts to WeChat SDK responses and ignores requests in onReq. For type-5
 * responses only, onResp shows a toast with the result; on success it also marks the user as a
 * member in two stores and posts an event, then it finishes.
 */
package com.ixnevel.pay.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.config.MembershipManager;
import com.galnerex.config.UserInfoStore;

public abstract class WxPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        LogUtils.error("WXPayEntryActivity", resp.errCode + "");
        // Responses of any other type are ignored and the activity stays open.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:
                    ToastUtils.showShort(this, "支付成功");
                    UserInfoStore.getInstance().setMemberStatus(1);
                    MembershipManager.getInstance(this).setMember(true);
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                    break;
                case -1:
                    ToastUtils.showShort(this, "支付失败");
                    break;
                case -2:
                    ToastUtils.showShort(this, "取消支付");
                    break;
            }
            // finish runs for every type-5 response, including error codes other than 0, -1 and
            // -2, which get no toast.
            finish();
        }
    }
}
