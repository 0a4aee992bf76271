/*
 * Shows a paged list of dubbing videos filtered by two choices, a study section on the left and a
 * category on the right, both picked from a popup. onCreate builds the views and adapter, then
 * reads the user's description, whose token every request sends. A popup selection, a
 * pull-to-refresh and a load-more all end in sendVideoIndexList, which sends both filter ids and
 * mPage. The response goes to the adapter together with the current refresh state. The filter
 * options are fetched only when a filter button is clicked, through sendVideoGetQuery, which the
 * mIsVideoGetQueryRun flag guards.
 */
package com.galnerex.caidou.ui.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.entity.SelectEntity;
import com.example.ui.b.b_2;
import com.example.ui.widget.DubbingSelectButton;
import com.example.ui.widget.popup.SelectPopupWindow;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingActAdapter;
import com.galnerex.caidou.adapter.DubbingRecommendAdapter;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.entity.StudySectionEntity;
import com.galnerex.caidou.entity.StudySectionItemEntity;
import com.galnerex.caidou.entity.data.PeiYinVideoData;
import com.galnerex.caidou.entity.data.PeiYinVideoListData;

import java.util.ArrayList;
import java.util.List;

public class DubbingActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mTitleName, mRightAction;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayout mTopSelectLayout;
    private DubbingSelectButton mLeftButton, mRightButton;
    private SelectPopupWindow mSelectPopupWindow;

    private RecyclerView mRecommendRecyclerView;
    private RecyclerView mRecyclerView;
    private DubbingRecommendAdapter mRecommendAdapter;
    private DubbingActAdapter mHotAdapter;
    /**
     * Page number counted from 1 and sent as a string; it is set back to 1 on a new filter or a
     * refresh, raised by load-more, and lowered again when a load-more request fails.
     */
    private int mPage = 1;
    private List<PeiYinVideoData> mHotList;
    private List<PeiYinVideoData> mRecommendList;
    private List<PeiYinVideoData> mYuanDatas;
    /**
     * mGroupCount is the number of four-item groups in mYuanDatas, and mGroupIndex is the next
     * group the recommend list shows.
     */
    private int mGroupCount = 0, mGroupIndex = 0;

    private RequestUtil mRequestUtil;
    private b_2 mUserInformation;

    private SelectEntity mLeftEntity, mRightEntity;

    /**
     * Vertical scroll distance added up from onScrolled and kept at zero or above; it is zeroed
     * whenever a new filter scrolls the list back to the top.
     */
    private int mDy;
    /**
     * Set to true when a filter request starts and back to false only if it fails, so after one
     * success the filter options are not requested again.
     */
    private boolean mIsVideoGetQueryRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing);
        // Both filters start at id "0" named "全部", so the first list request sends these ids.
        mLeftEntity = new SelectEntity();
        mLeftEntity.id = "0";
        mLeftEntity.name = "全部";
        mRightEntity = new SelectEntity();
        mRightEntity.id = "0";
        mRightEntity.name = "全部";
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(v -> {
            finish();
        });
        mTitleName = (TextView) findViewById(R.id.title_name);
        mRightAction = (TextView) findViewById(R.id.student_setting);

        mRecyclerView = getGridLayoutRecyclerView(1, false);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);

        initTopSelectLayout();
        initTitle();
        initRecyclerView();
        // The list and filter requests read the token from mUserInformation, so it has to be set
        // before any click or refresh can trigger them.
        this.mUserInformation = Student.GetInstance().GetDescription(this);
    }

    private void initTitle() {
        mTitleName.setText("全部视频");
        mRightAction.setText("配音记录");
        // The record entry is hidden, but its listener is still set and would open the history
        // screen.
        mRightAction.setVisibility(View.GONE);
        mRightAction.setOnClickListener(view -> DubbingHistoryActivity.startActivity(this));
    }

    private void initRecyclerView() {
        mHotAdapter = new DubbingActAdapter(this, mHotList);
        // The activity is the load-more listener, so the adapter's load-more reaches
        // onLoadMoreRequested below.
        mHotAdapter.setOnLoadMoreListener(this);
        mHotAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mHotAdapter);
        mHotAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // The video is looked up in the adapter's current data, not in mHotList, so it matches
            // what is on screen.
            DubbingInfoActivity.startActivity(DubbingActivity.this, mHotAdapter.getData().get(position).videoKey);
        });
    }

    private void initTopSelectLayout() {
        mTopSelectLayout = (LinearLayout) findViewById(R.id.top_select_layout);
        mLeftButton = (DubbingSelectButton) mTopSelectLayout.findViewById(R.id.left_btn);
        mRightButton = (DubbingSelectButton) mTopSelectLayout.findViewById(R.id.right_btn);
        mSelectPopupWindow = new SelectPopupWindow(this, mTopSelectLayout);
        // Dismissing collapses both buttons, since either one may be the expanded one.
        mSelectPopupWindow.setOnDismissPopupWindowClickListener(() -> {
            mLeftButton.collapse();
            mRightButton.collapse();
        });
        // type 1 is the left (study section) list, type 2 the right (category) list
        mSelectPopupWindow.setOnSelectListener((view, type, item, position) -> {
            if (type == 1) {
                mLeftEntity = item;
            } else if (type == 2) {
                mRightEntity = item;
            }
            // A new filter restarts from page 1 with refresh state 1, and scrolls to the top with
            // mDy cleared so the scroll tracking starts again from zero.
            updateTopSelectButton();
            mRefreshState = 1;
            mPage = 1;
            mRecyclerView.scrollToPosition(0);
            mDy = 0;
            sendVideoIndexList();
        });

        mLeftButton.setOnClickListener(view -> {
            // The panel opens at once and does not wait for this request; the popup's lists change
            // only when setData runs in the response.
            if (!mIsVideoGetQueryRun) {
                sendVideoGetQuery();
            }
            mLeftButton.expand();
            mRightButton.collapse();
            mSelectPopupWindow.showLeftPanel();
        });
        mRightButton.setOnClickListener(view -> {
            if (!mIsVideoGetQueryRun) {
                sendVideoGetQuery();
            }
            mLeftButton.collapse();
            mRightButton.expand();
            mSelectPopupWindow.showRightPanel();
        });
        // Generic labels show until a selection, when updateTopSelectButton replaces them with the
        // chosen names.
        mLeftButton.setText("学段");
        mRightButton.setText("分类");
    }


    /**
     * Adds one to mGroupCount for each started group of four, so 9 items add 3. It does not reset
     * mGroupCount first, so repeated calls keep adding to it.
     */
    private void countGroups() {
        int size = mYuanDatas.size();
        for (int i = 0; i < size; i++) {
            if (i % 4 == 0) {
                ++mGroupCount;
            }
        }
    }

    /**
     * 请求列表筛选信息
     */
    private void sendVideoGetQuery() {
        mIsVideoGetQueryRun = true;
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onFaild(String e) {
                mIsVideoGetQueryRun = false;
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, StudySectionEntity data) {
                // Only a VIDEO_GET_QUERY response is turned into panel data.
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    // Periods become the left list and types the right list, each item copying id,
                    // name and isSelect.
                    List<StudySectionItemEntity> periodsData = data.periods;
                    List<SelectEntity> leftList = new ArrayList<>();
                    for (int i = 0; i < periodsData.size(); i++) {
                        StudySectionItemEntity item = periodsData.get(i);
                        SelectEntity entity = new SelectEntity();
                        entity.id = item.id;
                        entity.name = item.name;
                        entity.isSelect = item.isSelect;
                        leftList.add(entity);
                    }

                    List<StudySectionItemEntity> typesData = data.types;
                    List<SelectEntity> rightList = new ArrayList<>();
                    for (int i = 0; i < typesData.size(); i++) {
                        StudySectionItemEntity item = typesData.get(i);
                        SelectEntity entity = new SelectEntity();
                        entity.id = item.id;
                        entity.name = item.name;
                        entity.isSelect = item.isSelect;
                        rightList.add(entity);
                    }
                    mSelectPopupWindow.setData(leftList, rightList);
                }
                // The flag stays true after success so later clicks reuse the lists already in the
                // popup.
                mIsVideoGetQueryRun = true;
            }
        };
        // The token comes from mUserInformation, which onCreate sets before any click can reach
        // here.
        util.sendVideoGetQuery(mUserInformation.getToken());
    }

    /**
     * 配音视频列表
     */
    private void sendVideoIndexList() {
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<PeiYinVideoListData>() {
            @Override
            public void onFaild(String e) {
                // A failed next page is asked for again on the next load-more.
                if (mRefreshState == 3) {
                    mPage--;
                }
                if (mHotAdapter != null) {
                    mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(DubbingActivity.this, "网络错误：" + e);
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, PeiYinVideoListData data) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    // The current refresh state goes to the adapter together with the page's
                    // videoList, so each refresh kind leads to its own list update.
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, data.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }
        };
        // The left and right filter ids and the page number are sent as strings.
        util.sendVideoIndexList(mUserInformation.getToken(),
                mLeftEntity.id,
                mRightEntity.id,
                String.valueOf(mPage));
    }

    /**
     * Shows the top filter bar only once the summed scroll reaches the header's height. With a 300
     * px header, scrolling 120 then 200 gives 320 and shows it, and a later -50 gives 270 and
     * hides it again.
     */
    private class RecycleViewScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View headerLayout = mHotAdapter.getHeaderLayout();
            mDy += dy;
            // Clamping keeps an upward overscroll from pushing the total below zero.
            if (mDy <= 0) {
                mDy = 0;
            }
            if (mDy >= headerLayout.getHeight()) {
                mTopSelectLayout.setVisibility(View.VISIBLE);
            } else {
                mTopSelectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is raised before the request; if that request fails, onFaild lowers it again.
        mPage++;
        sendVideoIndexList();
    }

    private void updateRecommendAdapter() {
        // The index wraps once it passes the last group, so the rotation starts again at group 0.
        if (mGroupIndex >= mGroupCount) {
            mGroupIndex = 0;
        }
        // With fewer than four items nothing is shown and the recommend list keeps its old
        // contents.
        if (mYuanDatas == null || mYuanDatas.size() < 4) {
            return;
        } else {
            List<PeiYinVideoData> list = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // Group mGroupIndex covers items mGroupIndex*4 to mGroupIndex*4+3, so
                // group 1 shows items 4 to 7.
                PeiYinVideoData data = mYuanDatas.get(mGroupIndex * 4 + i);
                list.add(data);
            }
            // Advancing the index makes the next call show the following group; with eight items
            // the calls show items 0 to 3, then 4 to 7, then 0 to 3 again.
            ++mGroupIndex;
            // Refresh state 1 is passed for each new group.
            mRecommendAdapter.refreshUIAccordingToTheCorrectState(1, list, mRecommendRecyclerView);
        }
    }

    private void updateTopSelectButton() {
        mLeftButton.setText(mLeftEntity.name);
        mRightButton.setText(mRightEntity.name);
    }

    @Override
    protected String[] getNeedPermissions() {
        // No runtime permissions are needed, so the two permission callbacks below do nothing.
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        // No skin view is supplied for this screen.
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    public static void startActivity(Activity activity) {
        // Starts this screen from any activity with a plain intent that carries no extras.
        activity.startActivity(new Intent(activity, DubbingActivity.class));
    }

    @Override
    protected void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        // A pull-to-refresh keeps the current filters and reloads from page 1.
        mPage = 1;
        sendVideoIndexList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
