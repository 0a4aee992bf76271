/*
 * Receives the WeChat payment result: after the base setup, the launching intent goes to the
 * WeChat API with this activity as the result handler.
 */
package com.galnerex.caidou.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果入口：微信按 包名.wxapi.WXPayEntryActivity 回调
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }
}
