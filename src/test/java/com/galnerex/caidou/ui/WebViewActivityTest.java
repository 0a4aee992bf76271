/*
 * Checks that WebViewActivity, started through its static helper with a URL on the stub server and
 * a title, shows that title in its title bar and loads exactly that URL in its WebView.
 */
package com.galnerex.caidou.ui;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aLinkOpensInThePageUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        String url = AppTestSupport.server().baseUrl() + "h5/#/agreement";
        WebViewActivity.startActivity(app, url, "用户服务协议");
        // The helper starts the page through the application, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
