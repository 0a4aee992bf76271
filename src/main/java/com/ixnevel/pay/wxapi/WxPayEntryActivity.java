package com.ixnevel.pay.wxapi;

import android.app.Activity;

import com.f.b.a.f.b_2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.config.MembershipManager;
import com.galnerex.config.UserInfoStore;

public abstract class WxPayEntryActivity extends Activity implements b_2 {

    @Override
    public void a(com.f.b.a.b.a_2 req) {

    }

    @Override
    public void a(com.f.b.a.b.b_2 resp) {
        LogUtils.error("WXPayEntryActivity", resp.a + "");
        if (resp.a() == 5) {
            switch (resp.a) {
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
            finish();
        }
    }
}
