/*
 * Robolectric tests of the dubbing tab and the video info pages, run against the stub server.
 * showTab hosts DubbingFragment in a plain FragmentActivity and waits for its first 20 videos and
 * 4 recommendations. pick opens a filter button's popup and taps the entry with the given text,
 * and scrollToEndTwice pages past one failed page. The tests check paging and filters, how a VIP
 * video sends a non-VIP user to payment until a code is redeemed, and the info page's details,
 * related videos, full list and the download that leads into dubbing.
 */
package com.galnerex.caidou.ui.dubbing;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.galnerex.caidou.StoredSession;
import com.galnerex.caidou.adapter.DubbingActAdapter;
import com.galnerex.caidou.adapter.DubbingFraAdapter;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.galnerex.caidou.ui.dubbing.DubbingTestSupport.clickItem;
import static com.galnerex.caidou.ui.dubbing.DubbingTestSupport.login;
import static com.galnerex.caidou.AppTestSupport.nextStarted;
import static com.galnerex.caidou.ui.dubbing.DubbingTestSupport.nextStartedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubbingTabTest {

    /**
     * Set by showTab and read by the other helpers and checks, so showTab has to run first.
     */
    private FragmentActivity host;
    private RecyclerView list;
    private RecyclerView recommend;

    /** The 配音 tab: today's four recommendations in the header, the first page of 20 videos in the list. */
    private void showTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DubbingFragment tab = DubbingFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        list = tab.getView().findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> hot().getData().size() == 20);
        // The recommendation list lives in the main adapter's header, so it can only be looked up
        // after the first page has loaded.
        recommend = hot().getHeaderLayout().findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> recommend.getAdapter().getItemCount() == 4);
    }

    private DubbingFraAdapter hot() {
        return (DubbingFraAdapter) list.getAdapter();
    }

    private void pick(int button, String choice) {
        host.findViewById(button).performClick();
        // The popup appears after the click, so the search repeats until an entry with exactly
        // that text is found and clicked.
        AppTestSupport.waitFor(() -> {
            PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
            ViewGroup items = (ViewGroup) popup.getContentView();
            for (int i = 0; i < items.getChildCount(); i++) {
                if (choice.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                    items.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** Scrolls to the end, where the next page fails, then back up and to the end again to ask for it once more. */
    private static void scrollToEndTwice(RecyclerView list) {
        // 100000 px is far past any page, so each large scroll reaches the end of the list and
        // asks for the next page.
        list.scrollBy(0, 100000);
        // Waits for the failed page's error toast before scrolling again, so that the second
        // scroll asks for the page again.
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络错误"));
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    @Test
    public void tabListsTodaysRecommendationsAndFiltersTheList() {
        login("13800000001", "123456");
        showTab();
        View bar = host.findViewById(R.id.top_select_layout);
        // The filter bar stays hidden while the header is in view.
        assertEquals(View.GONE, bar.getVisibility());
        // The list as the screen lays it out, scrolled to its end: past the header (the filter bar shows); page 2 fails once,
        // and scrolled back and to the end again, page 2 is appended.
        AppTestSupport.server().failOnce("/videodub/video/index", "2");
        // With page 2 set to fail once, the first scroll to the end fails and the second one
        // fetches the page.
        scrollToEndTwice(list);
        // 22 is the 20 videos of page 1 plus the 2 of page 2.
        AppTestSupport.waitFor(() -> hot().getData().size() == 22);
        assertEquals(View.VISIBLE, bar.getVisibility());
        pick(R.id.left_btn, "小学");
        // Each filter reloads the list: the first leaves 4 videos, and with both applied one is
        // left.
        AppTestSupport.waitFor(() -> hot().getData().size() == 4);
        pick(R.id.right_btn, "电影");
        AppTestSupport.waitFor(() -> hot().getData().size() == 1);
        assertEquals("The Lost Kite", hot().getData().get(0).title);
        assertEquals("电影", ((TextView) host.findViewById(R.id.right_btn)).getText().toString());
        host.findViewById(R.id.student_setting).performClick();
        assertEquals(DubbingHistoryActivity.class.getName(), nextStartedName(host));
    }

    @Test
    public void aVipVideoSendsANonVipToPayAndOpensRightAfterARedeemCode() {
        login("13800000001", "123456");
        StoredSession.signIn("13800000001", "13811130009"); // a copy of the user, who redeems a code below
        showTab();
        // Item 1 needs VIP, so for this user the tap opens the pay page, while item 0 opens the
        // info page for its video.
        clickItem(recommend, 1);
        assertEquals("com.galnerex.caidou.ui.me.setting.VipCenterActivity", nextStartedName(host));
        clickItem(recommend, 0);
        assertEquals("farm01", nextStarted(host).getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));

        // After the redeem, the same item opens its info page.
        AppTestSupport.redeem("VIP30A2");
        clickItem(recommend, 1);
        assertEquals("kite02", nextStarted(host).getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));
    }

    @Test
    public void videoInfoShowsTheServersTitleAndRelatedVideosThenDownloadsForDubbing() {
        login("13800000002", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingInfoActivity.class)
                .putExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY, "kite02");
        ActivityController<DubbingInfoActivity> controller = Robolectric.buildActivity(DubbingInfoActivity.class, intent).setup();
        DubbingInfoActivity info = controller.get();
        RecyclerView related = info.findViewById(R.id.recycler_view);
        // The related list and the title load separately, so the test waits for each.
        AppTestSupport.waitFor(() -> related.getAdapter().getItemCount() == 2);
        AppTestSupport.waitFor(() -> "The Lost Kite".equals(((TextView) info.findViewById(R.id.title)).getText().toString()));
        // The topic text is compared with its trailing space.
        assertEquals("Friends ", ((TextView) info.findViewById(R.id.topic)).getText().toString());
        info.findViewById(R.id.more).performClick();
        DubbingActivity all = Robolectric.buildActivity(DubbingActivity.class, nextStarted(info)).setup().get();
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> ((DubbingActAdapter) grid.getAdapter()).getData().size() == 20);
        // Page 2 of the full list fails once, as on the tab, and is fetched on the second scroll.
        AppTestSupport.server().failOnce("/videodub/video/index", "2");
        scrollToEndTwice(grid);
        AppTestSupport.waitFor(() -> ((DubbingActAdapter) grid.getAdapter()).getData().size() == 22);

        info.findViewById(R.id.go_dubbing).performClick();
        Intent list = nextStarted(info);
        assertEquals(DubbingListActivity.class.getName(), list.getComponent().getClassName());
        VideoDubbingEntity dubbing = list.getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        assertEquals(2, dubbing.videoSubtitleList.size());
        // Both downloaded files must exist and have content before the list page is started.
        assertTrue(new File(dubbing.saveOrgPath).length() > 0 && new File(dubbing.saveToDrySoundPath).length() > 0);
        // Destroying the page stops it listening to the app-wide downloader.
        controller.pause().stop().destroy();
    }
}
