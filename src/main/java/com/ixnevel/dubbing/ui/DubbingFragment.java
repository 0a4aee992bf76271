/*
 * Shows a dubbing-video screen: a paged list filtered by two selections, with a header that shows
 * recommended videos four at a time. Until mIsInit is set, a refresh runs an init chain instead of
 * loading. It fetches base system info first when AppConfig reports module init, storing the
 * server URLs in AppConfig and AppConfigs, and then fetches user info into UserInfoStore. Once
 * initialized, onRefresh loads page 1 of the list and the recommendations together. Filter options
 * are fetched on the first tap of either filter button, and picking one resets to page 1 and
 * reloads. A scroll listener adds up the list offset to show a sticky filter bar once the header's
 * upper part has scrolled past.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.Gson;
import com.example.ui.entity.SelectEntity;
import com.example.ui.widget.DubbingSelectButton;
import com.example.ui.widget.popup.SelectPopupWindow;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.entity.StudySectionEntity;
import com.galnerex.caidou.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.baseinfo.SystemUrlEntity;
import com.galnerex.caidou.entity.data.PeiYinVideoData;
import com.galnerex.caidou.entity.data.PeiYinVideoListData;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.adapter.DubbingFraAdapter;
import com.galnerex.caidou.adapter.DubbingRecommendAdapter;
import com.galnerex.caidou.ui.dubbing.DubbingHistoryActivity;
import com.ixnevel.dubbing.network.api.DubbingService;
import com.ixnevel.res.R;
import com.galnerex.core.AppRouter;
import com.galnerex.core.callback.EventListener;
import com.galnerex.core.callback.NavCallback;
import com.galnerex.config.AppConfig;
import com.galnerex.config.EngineHolder;
import com.galnerex.config.MembershipManager;
import com.galnerex.config.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the hot adapter's event listener and load-more listener, so adapter load-more
 * calls arrive at onLoadMoreRequested here; events reach onEventHandler.
 */
public class DubbingFragment extends BaseFragment implements EventListener {

    private static final String TAG = "DubbingFragment";
    /**
     * Argument key read in setupViews to decide whether the back arrow is shown.
     */
    private static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    private LinearLayout mTopSelectLayout;
    private SelectPopupWindow mSelectPopupWindow;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecommendRecyclerView;
    private DubbingFraAdapter mHotAdapter;
    private DubbingRecommendAdapter mRecommendAdapter;
    private TextView mTitleName;
    private TextView mRightAction;
    private ImageView mBack;
    /**
     * Current left and right filter selections; both start with id "0" and name "全部", and their
     * ids are sent with every list request.
     */
    private SelectEntity mLeftEntity;
    private SelectEntity mRightEntity;
    /**
     * Becomes true only in getUserInfo's success callback; while false, onRefresh runs
     * isInitModule instead of loading data.
     */
    private boolean mIsInit = false;
    /**
     * 1-based list page: reset to 1 on refresh or filter change, raised by load-more, and lowered
     * again when a load-more request fails.
     */
    private int mPage = 1;
    /**
     * Full recommendation list from the last successful recommend request; updateRecommendAdapter
     * slices it into groups of four.
     */
    private List<PeiYinVideoData> mYuanDatas;
    /**
     * Number of complete groups of four in mYuanDatas, and the index of the next group to show.
     */
    private int mGroupCount = 0;
    private int mGroupIndex = 0;
    private DubbingSelectButton mLeftButton;
    private DubbingSelectButton mRightButton;
    /**
     * Vertical scroll offset of the main list summed from onScrolled deltas, kept at zero or
     * above; compared against the measured header height.
     */
    private int mDy;
    //头部佳作高度
    private int mHeaderViewHeight = 0;
    /**
     * Guards the filter-option request: set true when it starts, left true after success so
     * options load once, and reset to false only on failure so a later tap retries.
     */
    private boolean mIsVideoGetQueryRun = false;

    public static DubbingFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Passes the back-arrow flag through fragment arguments; the no-arg overload passes false.
     */
    public static DubbingFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        DubbingFragment fragment = new DubbingFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_dubbing;
    }

    @Override
    protected void setupViews() {
        // Missing arguments fall back to false, so the back arrow is hidden.
        Bundle args = getArguments();
        boolean isDisplayHomeAsUpEnabled = false;
        if (args != null) {
            isDisplayHomeAsUpEnabled = args.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        // Adds this fragment as a listener on the shared engine holder each time the views are set
        // up.
        EngineHolder.getInstance().addListener(this);
        mLeftEntity = new SelectEntity();
        mLeftEntity.id = "0";
        mRightEntity = new SelectEntity();
        mRightEntity.id = "0";
        mLeftEntity.name = "全部";
        mRightEntity.name = "全部";
        mTitleName = (TextView) findViewById(R.id.title_name);
        mRightAction = (TextView) findViewById(R.id.student_setting);
        mBack = (ImageView) findViewById(R.id.back);
        if (isDisplayHomeAsUpEnabled) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
        }
        mRecyclerView = getGridLayoutRecyclerView(1, false);
        // The scroll listener drives the sticky filter bar; it needs mTopSelectLayout and
        // mHotAdapter, both assigned later in this method before any scroll can happen.
        mRecyclerView.addOnScrollListener(new RecycleViewScrollListener());
        // Back closes the whole host activity, not just this fragment.
        mBack.setOnClickListener(v -> getActivity().finish());
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, true);
        initTopSelectLayout();
        initTitle();
        initRecyclerView();
    }


    private void initTopSelectLayout() {
        mTopSelectLayout = (LinearLayout) findViewById(R.id.top_select_layout);
        // Hidden at start; RecycleViewScrollListener shows it once the offset passes the header
        // height.
        mTopSelectLayout.setVisibility(View.GONE);
        mLeftButton = mTopSelectLayout.findViewById(R.id.left_btn);
        mRightButton = mTopSelectLayout.findViewById(R.id.right_btn);
        mSelectPopupWindow = new SelectPopupWindow(getActivity(), mTopSelectLayout);
        // Closing the popup by any means clears the selected look on both buttons.
        mSelectPopupWindow.setOnDismissClickListener(() -> {
            mLeftButton.unselect();
            mRightButton.unselect();
        });
        // Type 1 replaces the left selection and type 2 the right; any other type keeps both but
        // still reloads. The reload sets mRefreshState to 1, page 1, and scrolls to the top with
        // mDy zeroed so the summed offset matches the new position.
        mSelectPopupWindow.setOnSelectClickListener((view, type, selectEntity, index) -> {
            if (type == 1) {
                mLeftEntity = selectEntity;
            } else if (type == 2) {
                mRightEntity = selectEntity;
            }
            updateTopSelectButton();
            mRefreshState = 1;
            mPage = 1;
            mRecyclerView.scrollToPosition(0);
            mDy = 0;
            sendVideoIndexList();
        });
        // The first tap starts the option request; the popup is shown right away, and its data is
        // set when the response arrives.
        mLeftButton.setOnDubbingSelectListener(v -> {
            if (!mIsVideoGetQueryRun) {
                sendVideoGetQuery();
            }
            mLeftButton.select();
            mRightButton.unselect();
            mSelectPopupWindow.showStudySection();
        });

        mRightButton.setOnDubbingSelectListener(view -> {
            if (!mIsVideoGetQueryRun) {
                sendVideoGetQuery();
            }
            mLeftButton.unselect();
            mRightButton.select();
            mSelectPopupWindow.showType();
        });

        // Initial labels; updateTopSelectButton replaces them with the selected names after the
        // first pick.
        mLeftButton.setText("学段");
        mRightButton.setText("类型");
    }

    private void initTitle() {
        mTitleName.setText("趣味配音");
        mRightAction.setText("配音记录");
        mRightAction.setOnClickListener((View v) -> DubbingHistoryActivity.startActivity(getActivity()));
    }

    private void initRecyclerView() {
        // Starts with no data; rows come from sendVideoIndexList results.
        mHotAdapter = new DubbingFraAdapter(getActivity(), null);
        mHotAdapter.setEventListener(this);
        mHotAdapter.setOnLoadMoreListener(this);
        mHotAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mHotAdapter);

        // Free videos (free == 1) open the detail screen for anyone, others only when getIsVip()
        // returns 1; any other user is routed through createVipDialog.
        mHotAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            PeiYinVideoData data = mHotAdapter.getData().get(position);
            if (data.free == 1) {
                //试听
                DubbingInfoActivity.startActivity(getActivity(), data.videoKey);
            } else {
                if (UserInfoStore.getInstance().getIsVip() == 1) {
                    //会员
                    DubbingInfoActivity.startActivity(getActivity(), data.videoKey);
                } else {
                    //非会员 非试听
                    createVipDialog();
                }
            }
        });
        // The header is added after the adapter is attached, and the recommend list lives inside
        // it.
        buildHeaderDubbingView();
    }

    private void buildHeaderDubbingView() {
        // Runs only before a header exists, which on the first call is always true since
        // addHeaderView comes later in this method.
        if (mHotAdapter != null && mHotAdapter.getHeaderLayoutCount() == 0) {
            mHotAdapter.setEmptyDataView();
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_recommend_view, null);
        mRecommendRecyclerView = headerView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(gridLayoutManager);
        // INVISIBLE keeps the header's space in the layout; sendTodayRecomm makes it visible after
        // the first successful response.
        mRecommendRecyclerView.setVisibility(View.INVISIBLE);
        mRecommendAdapter = new DubbingRecommendAdapter(getActivity(), null);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        mHotAdapter.addHeaderView(headerView);

        // Each tap shows the next group of four, wrapping to the first after the last.
        headerView.findViewById(R.id.rv_refresh).setOnClickListener(v -> updateRecommendAdapter());
        // Same free / VIP / router rule as the main list's click handler.
        mRecommendAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            PeiYinVideoData data = mRecommendAdapter.getData().get(position);
            if (data.free == 1) {
                //试听
                DubbingInfoActivity.startActivity(getActivity(), data.videoKey);
            } else {
                if (UserInfoStore.getInstance().getIsVip() == 1) {
                    //会员
                    DubbingInfoActivity.startActivity(getActivity(), data.videoKey);
                } else {
                    //非会员 非试听
                    createVipDialog();
                }
            }
        });
    }

    private void createVipDialog() {
        // When the router reports the target lost, the engine, if one is set, is told through
        // onNavigationLost.
        AppRouter.getInstance().navigate(getActivity(), new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                if (null != AppConfig.getInstance().getEngine()) {
                    AppConfig.getInstance().getEngine().onNavigationLost();
                }
            }
        });
    }

    private void isInitModule() {
        // With module init, base info is fetched first and its success then calls getUserInfo;
        // otherwise user info is fetched directly.
        if (AppConfig.getInstance().isInitModule()) {
            requestBaseInfo();
        } else {
            getUserInfo();
        }
    }


    public void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Only the access token is sent.
        params.put("access-token", AppConfig.getInstance().getAccessToken());

        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(DubbingService.getInstance().getUserInfo(params));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity result) {
                // Copies each returned user field into the shared UserInfoStore, which the item
                // click handlers read for the VIP check.
                UserInfoStore userInfoStore = UserInfoStore.getInstance();
                userInfoStore.setId(result.id);
                userInfoStore.setMobile(result.mobile);
                userInfoStore.setUsername(result.username);
                userInfoStore.setTrueName(result.truename);
                userInfoStore.setSex(result.sex);
                userInfoStore.setAvatar(result.avatar);
                userInfoStore.setRole(result.role);
                userInfoStore.setIsVip(result.isVip);
                userInfoStore.setVipEndTime(result.vipEndtime);
                userInfoStore.setStudentId(result.studentId);
                userInfoStore.setStudentState(result.studentState);
                userInfoStore.setSchoolId(result.schoolId);
                userInfoStore.setSchoolName(result.schoolName);
                userInfoStore.setClassId(result.classId);
                userInfoStore.setClassName(result.className);
                userInfoStore.setGradeId(result.gradeId);
                userInfoStore.setGradeName(result.gradeName);
                userInfoStore.setVersionId(result.versionId);
                userInfoStore.setPeriod(result.period);
                userInfoStore.setPeriodName(result.periodName);
                onRefresh(1);
                mIsInit = true;
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isPostException) {
                // Failures report mRefreshState to the recommend adapter and stop the refresh
                // spinner; mIsInit stays false, so the next refresh retries the init chain.
                if (mRecommendAdapter != null) {
                    mRecommendAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                Log.w(TAG, "getUserInfo onFailure code: " + errCode);
            }
        });
        manager.subscribe();
    }

    private void requestBaseInfo() {
        // The screen size is added only when the helper returns a non-empty string.
        String size = MobileUtil.getScreenDpiInfo(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppConfig.getInstance().getAppId());
        params.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("app_version", "1.3.3");

        RetrofitRequestManager<List<SystemInfoEntity>> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(DubbingService.getInstance().getBaseInfo(params));
        manager.setObserverCallback(new ObserverCallback<List<SystemInfoEntity>>() {
            @Override
            public void onSuccess(List<SystemInfoEntity> result) {
                // The whole list is saved as JSON, but only its first entry configures URLs, so
                // the response must hold at least one entry.
                MembershipManager.getInstance(getActivity()).saveSystemInfo(new Gson().toJson(result));
                setSystemInfo(result.get(0));
                // The same URLs go to the static AppConfigs fields here and to the AppConfig
                // instance in setSystemInfo; the H5 URL gets "/#" appended in both places.
                AppConfigs.H5_URL = result.get(0).url.m + "/#";
                AppConfigs.NATIVE_URL = result.get(0).url.api;
                AppConfigs.NATIVE_URL2 = result.get(0).url.api2;
                // User info is fetched only after base info succeeds, so the user request runs
                // with the URLs just set.
                getUserInfo();
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isPostException) {
                if (mRecommendAdapter != null) {
                    mRecommendAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                Log.w(TAG, "getBaseInfo onFailure code: " + errCode);
            }
        });
        manager.subscribe();
    }

    private void setSystemInfo(SystemInfoEntity entity) {
        // A null entity leaves AppConfig unchanged.
        if (entity != null) {
            SystemUrlEntity urlEntity = entity.url;
            AppConfig.getInstance().setAppId(entity.appId);
            AppConfig.getInstance().setH5Url(urlEntity.m + "/#");
            AppConfig.getInstance().setNativeUrl(urlEntity.api);
            AppConfig.getInstance().setNativeUrl2(urlEntity.api2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setupViews registers the fragment for each view it builds.
        EngineHolder.getInstance().unregister(this);
    }


    /*******************************************    网路请求  **********************************************************/

    private void sendVideoGetQuery() {
        // Set before sending so taps made while the request is running do not start another.
        mIsVideoGetQueryRun = true;
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onFaild(String err) {
                mIsVideoGetQueryRun = false;
                ToastUtils.showShort(getActivity(), "网络错误：" + err);
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestType, StudySectionEntity entity) {
                if (requestType.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    // Periods become the popup's first list and types its second, each keeping id,
                    // name and isSelect.
                    List<StudySectionItemEntity> periodItemList = entity.periods;
                    List<SelectEntity> periodList = new ArrayList<>();
                    for (int i = 0; i < periodItemList.size(); i++) {
                        SelectEntity data = new SelectEntity();
                        data.id = periodItemList.get(i).id;
                        data.name = periodItemList.get(i).name;
                        data.isSelect = periodItemList.get(i).isSelect;
                        periodList.add(data);
                    }

                    List<StudySectionItemEntity> typesItemList = entity.types;
                    List<SelectEntity> typeList = new ArrayList<>();
                    for (int i = 0; i < typesItemList.size(); i++) {
                        SelectEntity data = new SelectEntity();
                        data.id = typesItemList.get(i).id;
                        data.name = typesItemList.get(i).name;
                        data.isSelect = typesItemList.get(i).isSelect;
                        typeList.add(data);
                    }
                    mSelectPopupWindow.setData(periodList, typeList);
                }
                // Runs for any request type on success, so after one success the buttons never
                // request options again.
                mIsVideoGetQueryRun = true;
            }
        };
        util.sendVideoGetQuery(AppConfig.getInstance().getAccessToken());
    }

    private void sendVideoIndexList() {
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<PeiYinVideoListData>() {
            @Override
            public void onFaild(String err) {
                // A failed next page is asked for again on the next load-more.
                if (mRefreshState == 3) {
                    // Example: loading page 3 fails, mPage drops back to 2, and the next load-more
                    // raises it to 3 again.
                    mPage = mPage - 1;
                }
                // The adapter is told which refresh kind failed so it can show the matching error
                // state.
                mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(getActivity(), "网络错误：" + err);
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestType, PeiYinVideoListData entity) {
                if (requestType.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    // The adapter gets mRefreshState along with this page's videoList and the list
                    // view.
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }
        };
        // Sends the token, both filter ids and the page number as a string.
        util.sendVideoIndexList(AppConfig.getInstance().getAccessToken(), mLeftEntity.id, mRightEntity.id, String.valueOf(mPage));
    }

    private void sendTodayRecomm() {
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<PeiYinVideoData>>() {
            @Override
            public void onFaild(String err) {
                // A failure leaves the recommend list invisible if it never loaded before.
                mRecommendAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(getActivity(), "网络错误：" + err);
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestType, List<PeiYinVideoData> entity) {
                if (requestType.equals(RequestTypeEnum.TODAY_RECOMM)) {
                    // Replaces the previous recommendations entirely.
                    mYuanDatas = entity;
                    // Both counters must be reset here, because countGroups only increments
                    // mGroupCount and would otherwise add to the previous count.
                    mGroupCount = 0;
                    mGroupIndex = 0;
                    countGroups();
                    updateRecommendAdapter();
                    // Made visible only after a successful load.
                    mRecommendRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        };
        util.sendTodayRecomm(AppConfig.getInstance().getAccessToken());
    }

    /**
     * 计算推荐配音可以分成多少组（每组4个）
     */
    private void countGroups() {
        // Counts only full groups of four, so mGroupCount equals size / 4. For example, 10 items
        // give 2 groups, and the last 2 items are never shown.
        int size = mYuanDatas.size();
        // Example: 7 items raise the count once, at i = 4, giving 1 group.
        for (int i = 1; i <= size; i++) {
            if (i % 4 == 0) {
                mGroupCount++;
            }
        }
    }

    private void updateTopSelectButton() {
        mLeftButton.setText(mLeftEntity.name);
        mRightButton.setText(mRightEntity.name);
    }

    /**
     * 每次更新4个，如果当前更新下标大于等于最大更新数量的时候，则
     * 把当前更新下表置为0，代表重新进行循环
     */
    private void updateRecommendAdapter() {
        // Wraps to the first group after the last; with 10 items (2 groups) refreshes show items
        // 0–3, then 4–7, then 0–3 again.
        if (mGroupIndex >= mGroupCount) {
            mGroupIndex = 0;
        }
        if (mYuanDatas != null) {
            // With fewer than four items the header keeps whatever it showed before and
            // mGroupIndex does not move.
            if (mYuanDatas.size() >= 4) {
                List<PeiYinVideoData> data = new ArrayList<>();
                for (int index = 0; index < 4; index++) {
                    // Group g uses items g*4 through g*4+3; mGroupIndex is always below
                    // mGroupCount here, so these indexes stay within the full groups.
                    data.add(mYuanDatas.get((mGroupIndex * 4) + index));
                }
                mGroupIndex++;
                // Always passes refresh type 1 to the recommend adapter.
                mRecommendAdapter.refreshUIAccordingToTheCorrectState(1, data, mRecommendRecyclerView);
            }
        }
    }

    @Override
    protected void onRefresh(int refreshType) {
        super.onRefresh(refreshType);
        // Once initialized, the list and the recommendations are requested in parallel; each
        // callback stops the spinner independently.
        if (mIsInit) {
            mPage = 1;
            sendVideoIndexList();
            sendTodayRecomm();
        } else {
            isInitModule();
        }
    }

    /**
     * The no-argument form refreshes with type 1.
     */
    public void onRefresh() {
        onRefresh(1);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is raised before sending; sendVideoIndexList's failure callback lowers it again
        // for state 3.
        mPage = mPage + 1;
        sendVideoIndexList();
    }

    /**
     * 获取头部佳作高度
     */
    private int measureHeaderViewHeight() {
        // Cached after the first positive result; a zero or negative value, such as one measured
        // before layout, is measured again on the next call.
        if (mHeaderViewHeight <= 0) {
            View headerView = mHotAdapter.getHeaderLayout();
            View headerBottomLayout = headerView.findViewById(R.id.header_bottom_layout);
            // Height of the header above its bottom part. Example: a 600 px header with a 100 px
            // bottom layout gives 500, so the sticky bar appears once mDy reaches 500.
            mHeaderViewHeight = headerView.getHeight() - headerBottomLayout.getHeight();
        }
        return mHeaderViewHeight;
    }


    /**********************************   事件处理 **********************************************/
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Event types 102 and 50000100 both trigger a type-2 refresh; all other event types
            // are ignored.
            case 102:
            case 50000100:
                onRefresh(2);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the list's scroll offset to switch the sticky filter bar between visible and gone.
     */
    private class RecycleViewScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DubbingFragment.this.mDy += dy;
            // Clamping keeps the summed offset at zero or above.
            if (DubbingFragment.this.mDy <= 0) {
                DubbingFragment.this.mDy = 0;
            }
            // The bar is shown at or beyond the header threshold and hidden below it, so scrolling
            // back up hides it again.
            if (DubbingFragment.this.mDy >= measureHeaderViewHeight()) {
                DubbingFragment.this.mTopSelectLayout.setVisibility(View.VISIBLE);
            } else {
                DubbingFragment.this.mTopSelectLayout.setVisibility(View.GONE);
            }
        }

    }

}
