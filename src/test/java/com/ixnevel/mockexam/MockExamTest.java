/*
 * Drives the mock exam tab of the home screen and the exam records screen against the test server
 * for signed-in accounts. The tests check paging, area filtering, VIP gating and the screens that
 * list items open. Lists are read through their BaseRecyclerAdapter's data. Started screens are
 * taken from the application's next started intent after forgetStarted drops earlier ones, then
 * built with that intent. failOnce makes chosen pages fail a single time, so the tests show those
 * pages are fetched again rather than skipped.
 */
package com.ixnevel.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.StoredSession;
import com.example.ui.a.BaseRecyclerAdapter;
import com.ixnevel.mockexam.entity.MockExamItemEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamAddressActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamHomeFragment;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixnevel.mockexam.MockExamTestSupport.forgetStarted;
import static com.ixnevel.mockexam.MockExamTestSupport.layout;
import static com.ixnevel.mockexam.MockExamTestSupport.waitFor;
import static com.ixnevel.mockexam.MockExamTestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    /** Home on its 模考 tab. */
    private static MockExamHomeFragment examTab(HomeActivity home) {
        // Switches to tab index 2, then returns the visible MockExamHomeFragment; if none is
        // visible, the test fails.
        AppTestSupport.tab(home, 2);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MockExamHomeFragment && fragment.isVisible()) {
                return (MockExamHomeFragment) fragment;
            }
        }
        throw new AssertionError("no mock exam tab");
    }

    private static List<?> data(RecyclerView list) {
        // Every list read here must use a BaseRecyclerAdapter, or the cast fails.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<MockExamItemEntity> papers(MockExamHomeFragment tab) {
        // Unchecked cast: the paper list's items are read as MockExamItemEntity.
        return (List<MockExamItemEntity>) data(tab.getView().findViewById(R.id.recycler_view));
    }

    private static Intent started() {
        // Starts are read from the application rather than an activity, so a start made by any
        // screen is seen; reading it consumes it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Waits for a start, checks that it targets the given type, and sets that activity up with
        // the intent.
        Intent next = waitStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Binds the list to its end until it holds all the server's items (a failed page is asked for again). */
    private static void pageToTheEnd(RecyclerView list, int all) {
        waitFor(() -> {
            // Each poll rebinds and lays out the list; polling ends only when the data size equals
            // all exactly.
            list.getAdapter().notifyDataSetChanged();
            layout(list);
            return data(list).size() == all;
        });
    }

    private static void click(RecyclerView list, int position) {
        // Earlier starts are forgotten first, so started() sees only the start from this click.
        forgetStarted();
        layout(list);
        // A holder exists only for a laid-out position; for any other position this returns null
        // and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tabPagesThroughTheServersPapersAndFollowsTheChosenArea() {
        StoredSession.signIn("13800000001", "13811120001");
        // The second page fails once: asked for again, it comes (it is not skipped).
        AppTestSupport.server().failOnce("/examination/pager/filter", "2");
        MockExamHomeFragment tab = examTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // The first page holds at least 5 papers, and paging must then reach all 8, including the
        // refetched second page.
        waitFor(() -> papers(tab).size() >= 5);
        pageToTheEnd(list, 8);
        assertEquals("全部地区", ((TextView) tab.getView().findViewById(R.id.left_title)).getText().toString());

        forgetStarted();
        tab.getView().findViewById(R.id.left_btn).performClick();
        MockExamAddressActivity address = open(MockExamAddressActivity.class);
        RecyclerView areas = address.findViewById(R.id.recycler_view);
        waitFor(() -> areas.getAdapter() != null);
        layout(areas);
        // Position 1 of the area list; the first child of its address_item is the entry clicked.
        ViewGroup jiangsu = areas.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_item);
        jiangsu.getChildAt(0).performClick();
        // After the choice, the tab reloads to 2 papers, the first with the area name prefix
        // asserted, and the title follows the chosen area.
        waitFor(() -> papers(tab).size() == 2 && papers(tab).get(0).aname.startsWith("南京"));
        assertEquals("南京市", ((TextView) tab.getView().findViewById(R.id.left_title)).getText().toString());
        // Picking an area also closes the address screen.
        assertEquals(true, address.isFinishing());
    }

    @Test
    public void vipPapersSendOthersToPayAndOpenRightAfterARedeemCode() {
        StoredSession.signIn("13800000001", "13811120002");
        MockExamHomeFragment tab = examTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> papers(tab).size() >= 5);
        click(list, 0);
        // Item 0 opens the answer home directly.
        assertEquals(AnswerHomeActivity.class.getName(), started().getComponent().getClassName());
        click(list, 2);
        // For this account, item 2 leads to the VIP center instead.
        assertEquals("com.galnerex.caidou.ui.me.setting.VipCenterActivity", started().getComponent().getClassName());

        // After the code is redeemed, the same item opens the answer home.
        AppTestSupport.redeem("VIP7D01");
        click(list, 2);
        assertEquals(AnswerHomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void recordsListTheServersPapersAScoredOneOpensItsReportAnUnfinishedOneResumes() {
        StoredSession.signIn("13800000001", "13800000001");
        MockExamTestSupport.device();
        // Each list's second page fails once: asked for again, it comes.
        AppTestSupport.server().failOnce("/examination/pager/completedPaper", "2");
        AppTestSupport.server().failOnce("/examination/pager/unfinishedPaper", "2");
        MockExamRecordsActivity records = Robolectric.buildActivity(MockExamRecordsActivity.class).setup().get();
        RecyclerView completed = records.findViewById(R.id.recycler_view);
        // The first page of completed records holds 5, and the refetched second page brings the
        // total to 6.
        waitFor(() -> data(completed).size() == 5);
        pageToTheEnd(completed, 6);
        MockExamRecordsEntity done = (MockExamRecordsEntity) data(completed).get(0);
        // The first record's score of 5 appears on its report as "5 / 5".
        assertEquals("5", done.score);
        click(completed, 0);
        SchoolReportActivity report = open(SchoolReportActivity.class);
        TextView score = report.findViewById(R.id.report_score);
        waitFor(() -> "5 / 5".equals(score.getText().toString()));

        // Switching tabs swaps the list, so the recycler view is looked up again.
        records.findViewById(R.id.tab_uncompleted).performClick();
        RecyclerView unfinished = records.findViewById(R.id.recycler_view);
        waitFor(() -> data(unfinished).size() == 5);
        pageToTheEnd(unfinished, 6);
        click(unfinished, 0);
        AnswerHomeActivity answerHome = open(AnswerHomeActivity.class);
        View start = answerHome.findViewById(R.id.answer_start);
        // The start button is clicked only after it becomes enabled.
        waitFor(start::isEnabled);
        forgetStarted();
        start.performClick();
        // The answer home starts the paper screen.
        Intent paper = waitStarted();
        assertEquals(TestPaperActivity.class.getName(), paper.getComponent().getClassName());
        // The first question was answered before: the paper goes on at the second, with the time left.
        assertEquals(1, paper.getIntExtra(TestPaperActivity.EXTRA_CURRENT_POS, -1));
        assertEquals(900L, paper.getLongExtra(TestPaperActivity.EXTRA_TP_TOTAL_TIME, 0));
    }
}
