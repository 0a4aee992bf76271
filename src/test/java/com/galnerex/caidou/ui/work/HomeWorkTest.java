/*
 * Shows the homework web tab, in a bare fragment host or in the real home screen, for users logged
 * in on the test server, and checks the URL each web view last loaded. The tests cover the list
 * page with its access token, the no-network panel and its refresh, joining a class, and a detail
 * page opened in the browser whose back call flags the list for reload. Every controller built
 * goes into opened, so teardown can take each one through pause, stop and destroy in build order.
 * pageUrl is public static because BrowserTest reads its web view through it too.
 */
package com.galnerex.caidou.ui.work;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.web.WebViewJavascriptBridge;
import com.galnerex.caidou.utils.H5PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import caidou.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {

    /**
     * Holds controllers in build order; close tears each one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startApp();
        // Tabs of other tests' screens (never destroyed) leave the one bridge.
        ReflectionHelpers.<List<?>>getField(WebViewJavascriptBridge.getInstance(), "mCallBacks").clear();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void homeworkTabLoadsItsListPageWithTheToken() {
        String token = AppTestSupport.login("13800000001", "123456");
        View tab = showTab(H5PathUtils.h5Homework(app)).getView();
        String url = pageUrl(tab.findViewById(R.id.webviewline));
        // The URL is the base URL, then h5/#/homework/unfinished, then ?access-token= and the
        // token this login returned.
        assertEquals(server.baseUrl() + "h5/#/homework/unfinished?access-token=" + token, url);
    }

    @Test
    public void offlineShowsTheNoNetworkPanelUntilRefreshedOnline() {
        AppTestSupport.login("13800000001", "123456");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The connected network is saved before it is cleared, so it can be put back for the
        // refresh.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View tab = showTab(H5PathUtils.h5Exercise(app)).getView();
        // Without a network, the tab shows the panel and hides the web view.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rv_no_network).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.webviewline).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // A refresh after the network returns hides the panel and loads the exercise list with the
        // token.
        tab.findViewById(R.id.rv_refresh_layout).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.rv_no_network).getVisibility());
        assertTrue(pageUrl(tab.findViewById(R.id.webviewline)).contains("/practice/list?access-token="));
    }

    @Test
    public void aPupilWithoutAClassJoinsOneAndGetsTheList() {
        String token = AppTestSupport.login("13800000004", "123456");
        View tab = showTab(H5PathUtils.h5Homework(app)).getView();
        // This account has no class, so the join prompt shows.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rv_add_class).getVisibility());

        tab.findViewById(R.id.tv_addclass).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" 22 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The prompt hides once joining has finished; the list page has been loaded by then.
        AppTestSupport.waitFor(() -> tab.findViewById(R.id.rv_add_class).getVisibility() == View.GONE);
        assertEquals("22", server.store.userByToken(token).get("class_id").getAsString());
        assertTrue(pageUrl(tab.findViewById(R.id.webviewline)).contains("/homework/unfinished"));
    }

    @Test
    public void aDetailPageOpensInTheBrowserAndItsBackFlagsTheListForReload() {
        String token = AppTestSupport.login("13800000001", "123456");
        // Both list tabs of the home have been shown; the exercise tab is the one seen.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        AppTestSupport.tab(home.get(), 0);
        AppTestSupport.tab(home.get(), 1);
        // Earlier starts are cleared so that only the start caused by the detail call is seen.
        shadowOf(home.get()).clearNextStartedActivities();
        // The path already has a query, so the built URL joins the token with &.
        WebViewJavascriptBridge.getInstance().enterToDetailsPage("/practice/detail?id=7", -1);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // Only one screen starts, even though two tab fragments are alive.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        String url = server.baseUrl() + "h5/#/practice/detail?id=7&access-token=" + token;
        assertEquals(url, next.getStringExtra("URL"));

        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class, next).setup();
        opened.add(browser);
        assertEquals(url, pageUrl(browser.get().findViewById(R.id.line_browser)));
        // Type 2 with isFlush 1 closes the browser and sets the practice flag.
        WebViewJavascriptBridge.getInstance().backToWorkListPage("{\"type\":\"2\",\"isFlush\":\"1\"}");
        assertTrue(browser.get().isFinishing());
        assertTrue(HomeWorkFragment.sFlushPractice);
        // opened.get(0) is the home here; pausing and resuming it clears the flag.
        opened.get(0).pause().resume();
        assertFalse(HomeWorkFragment.sFlushPractice);
    }

    private HomeWorkFragment showTab(String url) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        HomeWorkFragment tab = HomeWorkFragment.newInstance(url);
        // commitNow attaches the fragment at once, so its view exists when the fragment is
        // returned.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    public static String pageUrl(ViewGroup webViewParent) {
        // Takes the parent's last child as the WebView and reads the URL Robolectric's shadow
        // recorded as last loaded; the cast fails if the last child is not a WebView.
        WebView page = (WebView) webViewParent.getChildAt(webViewParent.getChildCount() - 1);
        return shadowOf(page).getLastLoadedUrl();
    }
}
