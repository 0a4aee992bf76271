/*
 * Tests the VIP purchase paths against the test server that startApp sets up before each test. The
 * paths covered are Alipay and WeChat results on the member page, redeem codes, and the VIP info
 * page's event. Every page is opened through open, which records its controller. close then
 * pauses, stops and destroys each recorded controller after the test. Payment results are injected
 * at the point where the app receives them: the page's handler, a hand-built WeChat result intent,
 * and the JavaScript bridge methods. Success is read from AppConfig's VIP flag, the page the web
 * view shows, and the toast.
 */
package com.galnerex.caidou.ui.me.setting;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.pay.PayManager;
import com.galnerex.caidou.common.web.WebViewJavascriptBridge;
import com.galnerex.caidou.ui.work.HomeWorkTest;
import com.galnerex.caidou.utils.H5PathUtils;
import com.galnerex.caidou.wxapi.WXPayEntryActivity;
import com.galnerex.config.AppConfig;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.ui.VipInfoActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import caidou.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and emptied only in close, so no page built in one test lives on into the
     * next.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The server returned by startApp, kept so the tests can read the user record from its store.
     */
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startApp();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void theMemberPageOpensAndAnUnpaidAlipayLeavesVipOff() {
        AppTestSupport.login("13800000001", "123456");
        VipCenterActivity center = open(VipCenterActivity.class, null);
        // The member page loads the member-center H5 address for this application.
        assertEquals(H5PathUtils.h5MemberCenter(app), pageUrl(center));
        // The bridge call starts an Alipay order with a total of 30. It ends in the cancel toast,
        // and the VIP flag stays off.
        WebViewJavascriptBridge.getInstance().aliPayAction("biz_content={\"total_amount\":\"30\"}");
        AppTestSupport.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.getInstance().isVip());

        WebViewJavascriptBridge.getInstance().wxPayActio("{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"package\":\"Sign=WXPay\"}");
        // Without WeChat installed, the toast is already there on return, with no wait.
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isVip());
    }

    @Test
    public void aPaidAlipayTurnsVipOnAndShowsThePaidPage() {
        AppTestSupport.login("13800000001", "123456");
        VipCenterActivity center = open(VipCenterActivity.class, null);
        // The Alipay stand-in never pays: the page gets Alipay's paid answer as PayManager hands it over.
        Handler handler = ReflectionHelpers.getField(center, "mHandler");
        handler.obtainMessage(PayManager.ALIPAY_SDK_FLAG, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
        AppTestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppConfig.getInstance().isVip());
        // After a successful payment, the web view moves to the pay-success page.
        assertEquals(H5PathUtils.h5PaySuccessed(app), pageUrl(center));
    }

    @Test
    public void onlyASuccessfulWeChatResultTurnsVipOn() {
        AppTestSupport.login("13800000001", "123456");
        // With error code -2 the result page finishes inside setup, shows the cancel toast, and
        // leaves VIP off.
        assertTrue(open(WXPayEntryActivity.class, weChatResult(-2)).isFinishing());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isVip());

        open(WXPayEntryActivity.class, weChatResult(0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.getInstance().isVip());
        // A successful result also sets VipCenterActivity's static sWxPaySuccess flag.
        assertTrue(VipCenterActivity.sWxPaySuccess);
    }

    @Test
    public void aRedeemCodeGrantsVipOnceAndIsThenRefused() {
        // login returns the session token, which is later used to look up this user in the server
        // store.
        String token = AppTestSupport.login("13800000004", "123456");
        AppTestSupport.redeem("VIP30A1");
        // The expected value is the date 30 days after today, in LocalDate's ISO form.
        assertEquals(LocalDate.now().plusDays(30).toString(), Student.GetInstance().GetDescription(app).n());
        // The server's record for the token shows is_vip as 1 after one redemption.
        assertEquals(1, server.store.userByToken(token).get("is_vip").getAsInt());

        ConvertCodeActivity again = open(ConvertCodeActivity.class, null);
        ((EditText) again.findViewById(R.id.mobile)).setText("VIP30A1");
        again.findViewById(R.id.tv_compelete).performClick();
        TextView error = again.findViewById(R.id.error_msg);
        // The second use of the code is refused by the server and the message shows on the page.
        // The page stays open.
        AppTestSupport.waitFor(() -> "兑换码已被使用".equals(error.getText().toString()) && error.getVisibility() == View.VISIBLE);
        assertFalse(again.isFinishing());
    }

    @Test
    public void theVipInfoPageAsksForThePayPage() {
        List<EventBusManager.MessageEvent> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = events::add;
        EventBusManager.getInstance().register(listener);
        VipInfoActivity info = open(VipInfoActivity.class,
                new Intent(app, VipInfoActivity.class).putExtra("vipinfoactivity.url", "/member/center"));
        assertEquals("VIP特权", ((TextView) info.findViewById(R.id.title_name)).getText().toString());
        info.findViewById(R.id.enter_vip_pay).performClick();
        // The listener is unregistered before the asserts, so a failing assert cannot leave it
        // subscribed.
        EventBusManager.getInstance().unRegister(listener);
        // The button posts event type 50104 carrying the path the page was opened with.
        assertEquals(50104, events.get(0).eventType);
        assertEquals("/member/center", events.get(0).data);
    }

    /** The intent WeChat starts the pay result page with. */
    private Intent weChatResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // PayResp.toBundle writes errCode into the extras that the result page reads.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx1";
        // Besides the result bundle, the intent carries the message extras beside it; the checksum
        // is built from the same content, SDK level and package as the other extras.
        return new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // A null intent is passed straight to Robolectric, which builds a default intent for the
        // class.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String pageUrl(VipCenterActivity center) {
        // The web view inside line_browser is read through HomeWorkTest's helper.
        return HomeWorkTest.pageUrl(center.findViewById(R.id.line_browser));
    }
}
