/*
 * Shows a screen of dubbing videos: a paged, filterable list, with a header above it that holds a
 * two-column grid of recommendations shown four at a time. A refresh goes back to page 1 and
 * requests both the filtered list and the recommendations, while load-more raises mPage and
 * requests the next page with the same filters. The two filter ids live in mLeftEntity and
 * mRightEntity. They are chosen in a popup whose options are fetched when a filter button is first
 * tapped, and each choice restarts the list at page 1. Scrolling past the header's upper part
 * reveals a filter bar pinned at the top.
 */
package com.galnerex.caidou.ui.dubbing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.entity.SelectEntity;
import com.example.ui.widget.DubbingSelectButton;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.ui.VipInfoActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.DubbingFraAdapter;
import com.galnerex.caidou.adapter.DubbingRecommendAdapter;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.entity.StudySectionEntity;
import com.galnerex.caidou.entity.StudySectionItemEntity;
import com.galnerex.caidou.entity.data.PeiYinVideoData;
import com.galnerex.caidou.entity.data.PeiYinVideoListData;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mRefreshState, the refresh and load-more callbacks and the view helpers are inherited from
 * BaseFragment. setupViews must run before any request, because every request reads its token from
 * mUserInformation.
 */
public class DubbingFragment extends BaseFragment {

    /**
     * Tracks how far the list has scrolled so the pinned filter bar appears only once the header's
     * upper part is out of view.
     */
    private class RecycleViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is summed into a running offset because RecyclerView reports only deltas. The
            // offset is clamped at 0 so an overscroll at the top cannot leave it negative.
            mDy += dy;
            if (mDy <= 0) mDy = 0;

            // For example, a 600px header with a 100px bottom strip gives a threshold of 500. At a
            // summed dy of 500 or more the bar shows, and below that it hides again.
            if (mDy >= measureHeaderViewHeight()) {
                mTopSelectLayout.setVisibility(View.VISIBLE);
            } else {
                mTopSelectLayout.setVisibility(View.GONE);
            }
        }
    }

    private TextView mTitleName,mRightAction;
    private ImageView mBack;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DubbingFraAdapter mHotAdapter;
    private DubbingRecommendAdapter mRecommendAdapter;
    /**
     * mYuanDatas keeps the whole recommendation response. The header grid only ever shows a
     * four-item slice of it.
     */
    private List<PeiYinVideoData> mHotList,mRecommendList,mYuanDatas;
    private PeiYinVideoListData mPeiYinVideoListData;
    /**
     * mPage is the list page sent with each request. mGroupCount and mGroupIndex drive the
     * rotation through groups of four recommendations, and mDy is the summed scroll offset.
     */
    private int mPage = 1,mGroupCount = 0,mGroupIndex = 0,mDy;
    private RequestUtil mRequestUtil;
    private DubbingSelectButton mLeftButton,mRightButton;
    private SelectEntity mLeftEntity,mRightEntity;
    private com.example.ui.widget.popup.SelectPopupWindow mSelectPopupWindow;
    private com.example.ui.b.b_2 mUserInformation;
    /**
     * Guards the filter-options request. It is true from when the request starts, so repeated taps
     * do not send it again, and it goes back to false only on failure so that a later tap retries.
     */
    private boolean mIsVideoGetQueryRun = false;

    private RecyclerView mRecommendRecyclerView;

    private LinearLayout mTopSelectLayout;

    /**
     * Cached scroll threshold. A value of 0 means it has not been measured yet.
     */
    private int mHeaderViewHeight = 0;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_pei_yin;
    }

    @Override
    protected void setupViews() {
        // Both filters start with id "0", and those ids are sent with list requests until the user
        // picks something else.
        mLeftEntity = new SelectEntity();
        mLeftEntity.id = "0";
        mLeftEntity.name = "全部";

        mRightEntity = new SelectEntity();
        mRightEntity.id = "0";
        mRightEntity.name = "全部";

        mTitleName = (TextView) findViewById(R.id.title_name);
        mRightAction = (TextView) findViewById(R.id.student_setting);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setVisibility(View.GONE);
        mRecyclerView = getGridLayoutRecyclerView(1, false);
        mRecyclerView.addOnScrollListener(new RecycleViewScrollListener());
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, true);
        initTopSelectLayout();
        initTitle();
        initRecyclerView();
        // The token used by every request comes from here, so it has to be set before onRefresh
        // fires any request.
        mUserInformation = Student.GetInstance().GetDescription(getActivity());
    }

    private void initTopSelectLayout () {
        mTopSelectLayout = (LinearLayout) findViewById(R.id.top_select_layout);
        mTopSelectLayout.setVisibility(View.GONE);
        mLeftButton = (DubbingSelectButton) mTopSelectLayout.findViewById(R.id.left_btn);
        mRightButton = (DubbingSelectButton) mTopSelectLayout.findViewById(R.id.right_btn);
        mSelectPopupWindow = new com.example.ui.widget.popup.SelectPopupWindow(getActivity(),mTopSelectLayout);
        mSelectPopupWindow.setOnDismissClickListener(new com.example.ui.widget.popup.SelectPopupWindow.OnDismissClickListener() {
            @Override
            public void onDismissPopupWindowClick() {
                mLeftButton.unselect();
                mRightButton.unselect();
            }
        });
        mSelectPopupWindow.setOnSelectClickListener(new com.example.ui.widget.popup.SelectPopupWindow.OnSelectClickListener() {
            @Override
            public void onSelectClick(View view, int type, SelectEntity selectInfo, int position) {
                // Type 1 comes from the left study-section filter and type 2 from the right type
                // filter. Any other value changes neither filter but still reloads.
                if (type == 1) {
                    mLeftEntity = selectInfo;
                } else if (type == 2) {
                    mRightEntity = selectInfo;
                }
                updateTopSelectButton();
                // A new filter restarts the list: the refresh state is set to 1, paging starts at
                // 1, the view jumps to the top and the scroll offset is reset to match.
                mRefreshState = 1;
                mPage = 1;
                mRecyclerView.scrollToPosition(0);
                mDy = 0;
                sendVideoIndexList();
            }
        });

        mLeftButton.setOnDubbingSelectListener(new DubbingSelectButton.OnDubbingSelectListener() {
            @Override
            public void onDubbingSelectClick(View view) {
                // The options are loaded lazily on the first tap. The popup is shown at once
                // either way, and setData fills it when the response arrives.
                if (!mIsVideoGetQueryRun) sendVideoGetQuery();
                mLeftButton.select();
                mRightButton.unselect();
                mSelectPopupWindow.showStudySection();
            }
        });
        mRightButton.setOnDubbingSelectListener(new DubbingSelectButton.OnDubbingSelectListener() {
            @Override
            public void onDubbingSelectClick(View view) {
                if (!mIsVideoGetQueryRun) sendVideoGetQuery();
                mLeftButton.unselect();
                mRightButton.select();
                mSelectPopupWindow.showType();
            }
        });
        mLeftButton.setText("学段");
        mRightButton.setText("类型");
    }

    @Override
    protected void onRefresh(int refreshType) {
        super.onRefresh(refreshType);
        // A full refresh always starts again at page 1 and reloads the recommendations along with
        // the list.
        mPage = 1;
        getUserInfo();
        sendVideoIndexList();
        sendTodayRecomm();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Moves to the next page. If the request fails, onFaild lowers it again.
        mPage ++;
        sendVideoIndexList();
    }

    private void getUserInfo() {
    }

    private void sendTodayRecomm () {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<PeiYinVideoData>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, List<PeiYinVideoData> peiYinVideoDataList) {
                // The callback checks the request type before treating the payload as the
                // recommendation list.
                if (requestTypeEnum.equals(RequestTypeEnum.TODAY_RECOMM)) {
                    mYuanDatas = peiYinVideoDataList;
                    // Both counters are cleared before measuring because countGroups adds to
                    // mGroupCount, and a stale mGroupIndex could point past the new list.
                    mGroupCount = 0;
                    mGroupIndex = 0;
                    countGroups();
                    updateRecommendAdapter();
                }
            }

            @Override
            public void onFaild(String errorInfo) {
                // On failure the recommendation grid and the list's refresh spinner are both
                // updated, and mYuanDatas keeps its earlier contents.
                mRecommendAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(getActivity(),"网络错误："+errorInfo);
            }
        };
        requestUtil.sendTodayRecomm(mUserInformation.getToken());
    }

    private void initTitle() {
        mTitleName.setText("趣味配音");
        mRightAction.setText("配音记录");
        mRightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DubbingHistoryActivity.startActivity(getActivity());
            }
        });
    }

    private void initRecyclerView() {
        mHotAdapter = new DubbingFraAdapter(getActivity(),mHotList);
        mHotAdapter.setOnLoadMoreListener(this);
        mHotAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mHotAdapter);
        mHotAdapter.setOnRecyclerViewItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Opening a video's detail screen needs the stored VIP state. Without it the user
                // is sent down the VIP prompt path instead.
                if (SharedPreferencesUtilsManager.readVipState())  {
                    DubbingInfoActivity.startActivity(getActivity(),mHotAdapter.getData().get(i).videoKey);
                } else {
                    createVipDialog();
                }

            }
        });
        buildHeaderDubbingView();
    }

    private void buildHeaderDubbingView () {
        if (mHotAdapter != null && mHotAdapter.getHeaderLayoutCount() == 0) {
            mHotAdapter.removeAllHeaderView();
        }
        View recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.recycle_item_recommendview,null);
        mRecommendRecyclerView = (RecyclerView) recommendView.findViewById(R.id.recycler_view);
        // Two columns, so each group of four recommendations fills two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(layoutManager);
        mRecommendAdapter = new DubbingRecommendAdapter(getActivity(),mRecommendList);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        // The grid is attached as a header of the main list adapter, so measureHeaderViewHeight
        // and the scroll listener work from this header.
        mHotAdapter.addHeaderView(recommendView);

        recommendView.findViewById(R.id.rv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the refresh control shows the next group of four, going back to the
                // first group after the last.
                updateRecommendAdapter();
            }
        });

        mRecommendAdapter.setOnRecyclerViewItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (SharedPreferencesUtilsManager.readVipState())  {
                    DubbingInfoActivity.startActivity(getActivity(),mRecommendAdapter.getData().get(i).videoKey);
                } else {
                    createVipDialog();
                }

            }
        });
    }

    private void createVipDialog() {
        // Either opens VipInfoActivity directly or posts event 50104 on the event bus, depending
        // on how the fixed string compares with that field.
        if("nb50k098y89m0lkplo".equals(com.ixnevel.mockexam.a.a.a_2.a)) {
            ActivityUtil.startActivity(getActivity(),VipInfoActivity.class,null);
        } else {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50104));
        }
    }

    private void  sendVideoIndexList() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<PeiYinVideoListData>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, PeiYinVideoListData peiYinVideoData) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    mPeiYinVideoListData = peiYinVideoData;
                    // The whole response is kept. The page's videoList goes to the adapter
                    // together with mRefreshState, which is 1 after a filter change.
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState,peiYinVideoData.videoList,mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }

            @Override
            public void onFaild(String errorInfo) {
                // A failed next page is asked for again on the next load-more.
                if (mRefreshState == 3) mPage --;
                mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(getActivity(),"网络错误："+errorInfo);
            }
        };
        // The filter ids and the current page, sent as a string, select which videos come back.
        requestUtil.sendVideoIndexList(mUserInformation.getToken(),mLeftEntity.id,mRightEntity.id,String.valueOf(mPage));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void sendVideoGetQuery () {
        // The flag is set before the request is sent, so taps made while it is in flight do not
        // send a second one.
        mIsVideoGetQueryRun = true;
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, StudySectionEntity data) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    List<StudySectionItemEntity> list = data.periods;
                    ArrayList<SelectEntity> studySectionItemList = new ArrayList<>();
                    // Study sections (periods) and types are copied into SelectEntity items,
                    // keeping id, name and isSelect, because the popup takes SelectEntity lists.
                    for (int i = 0;i < list.size();i ++) {
                        StudySectionItemEntity studySectionItemEntity = list.get(i);
                        SelectEntity item = new SelectEntity();
                        item.id = studySectionItemEntity.id;
                        item.name = studySectionItemEntity.name;
                        item.isSelect = studySectionItemEntity.isSelect;
                        studySectionItemList.add(item);
                    }
                    List<StudySectionItemEntity> typeList = data.types;
                    ArrayList<SelectEntity> typeItemList = new ArrayList<>();
                    for (int j = 0;j < typeList.size();j ++) {
                        StudySectionItemEntity studySectionItemEntity = typeList.get(j);
                        SelectEntity item = new SelectEntity();
                        item.id = studySectionItemEntity.id;
                        item.name = studySectionItemEntity.name;
                        item.isSelect = studySectionItemEntity.isSelect;
                        typeItemList.add(item);
                    }
                    mSelectPopupWindow.setData(studySectionItemList,typeItemList);
                }
                // The flag stays true after success, so the options are not fetched again while
                // this fragment lives.
                mIsVideoGetQueryRun = true;
            }

            @Override
            public void onFaild(String errorInfo) {
                // Clearing the flag lets the next tap on a filter button retry the request.
                mIsVideoGetQueryRun = false;
                ToastUtils.showShort(getActivity(),"网络错误："+errorInfo);
            }
        };
        requestUtil.sendVideoGetQuery(mUserInformation.getToken());
    }

    private void updateTopSelectButton () {
        // Once a choice is made, the buttons show the chosen names in place of their default
        // labels.
        mLeftButton.setText(mLeftEntity.name);
        mRightButton.setText(mRightEntity.name);
    }

    // counts how many full groups of four recommendations are available
    private void countGroups () {
        // The count is added onto mGroupCount, so callers must reset it to 0 first, as
        // sendTodayRecomm does. For example, 10 items give 2.
        int size = mYuanDatas.size();
        for (int i = 1;i <= size;i ++) {
            if (i%4 == 0)
                mGroupCount ++;
        }
    }

    private void updateRecommendAdapter () {
        // Wraps the rotation. With 10 items mGroupCount is 2, so taps show items 0–3, then 4–7,
        // and then 0–3 again, and items 8 and 9 never appear.
        if (mGroupIndex >= mGroupCount) {
            mGroupIndex = 0;
        }
        // With fewer than 4 items, or before any response arrives, the grid is left as it is.
        // mGroupIndex is not advanced either.
        if (mYuanDatas != null && mYuanDatas.size() >= 4) {
            List<PeiYinVideoData> list = new ArrayList<>();
            for (int i = 0;i < 4;i ++) {
                list.add(mYuanDatas.get(mGroupIndex*4+i));
            }
            mGroupIndex ++;
            mRecommendAdapter.refreshUIAccordingToTheCorrectState(1,list,mRecommendRecyclerView);
        }
    }

    private int measureHeaderViewHeight() {
        // The height is measured lazily and cached only once it is positive. Calls made before
        // layout give 0 and simply measure again on the next scroll.
        if (mHeaderViewHeight <= 0) {
            View headerView = mHotAdapter.getHeaderLayout();
            View view = headerView.findViewById(R.id.header_bottom_layout);
            mHeaderViewHeight = headerView.getHeight() - view.getHeight();
        }
        return mHeaderViewHeight;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Events 102 and 103 both trigger a full refresh with refresh type 2. Any other event
            // is ignored.
            case 102:
            case 103:
                onRefresh(2);
                break;
            default:
                break;
        }
    }
}
