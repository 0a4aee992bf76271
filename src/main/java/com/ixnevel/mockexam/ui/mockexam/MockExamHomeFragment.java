/*
 * Shows a paged, pull-to-refresh list of mock exam papers for the chosen area, and sends a tap on
 * a paper either to the answer screen or to payment. A refresh first runs a startup chain. That
 * chain optionally loads system info, which writes API base URLs into AppConfig and AppConfigs,
 * and then loads user info into UserInfoStore. Only once user info succeeds does userInfoLoaded
 * become true and the paper list load. Later refreshes reload page 1, and load-more fetches the
 * next page. The fragment registers with EngineHolder in setupViews and unregisters in
 * onDestroyView, and receives events through onEventHandler.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.baseinfo.SystemUrlEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamHomeAdapter;
import com.ixnevel.mockexam.data.MEHeloper;
import com.ixnevel.mockexam.remote.MockExamManager;
import com.ixnevel.mockexam.entity.MockExamItemEntity;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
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
 * 模考首页
 */

public class MockExamHomeFragment extends BaseFragment implements EventListener {

    private TextView leftTitle;
    private TextView titleName;
    private ImageView leftButtonPoint;
    private View leftButton;
    private TextView studentSettingButton;
    private View toolbarBackButton;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ViewGroup unfinishedPagerContainer;

    /**
     * Page last requested from the server. It starts at 1 and is reset to 1 by each refresh once
     * user info is loaded. It is incremented before each load-more request and decremented again
     * when that request fails with refresh state 3.
     */
    private int pageNumber = 1;

    MockExamHomeAdapter examAdapter;
    /**
     * Stays false until loadUserInfo succeeds and is never cleared. While it is false, onRefresh
     * runs the startup chain instead of loading papers, so a failed startup is retried on the next
     * refresh.
     */
    private boolean userInfoLoaded = false;  // 标记用户信息是否已加载

    public static MockExamHomeFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag is stored in the arguments and read back in setupViews, where it decides whether
     * the toolbar back button is shown. That button finishes the host activity.
     */
    public static MockExamHomeFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        MockExamHomeFragment instance = new MockExamHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDisplayHomeAsUpEnabled", isDisplayHomeAsUpEnabled);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mock_exam;
    }

    @Override
    protected void setupViews() {
        Bundle args = getArguments();
        final boolean isDisplayHomeAsUpEnabled = args != null
                && args.getBoolean("isDisplayHomeAsUpEnabled");

        // This happens before the views are looked up. An event arriving in between can call
        // updateAreaLabel, which does nothing until leftButton is assigned.
        EngineHolder.getInstance().register(this);

        leftButton = findViewById(R.id.left_btn);
        leftButtonPoint = (ImageView) findViewById(R.id.left_btn_point);
        leftTitle = (TextView) findViewById(R.id.left_title);
        titleName = (TextView) findViewById(R.id.title_name);
        studentSettingButton = (TextView) findViewById(R.id.student_setting);
        unfinishedPagerContainer = (ViewGroup) findViewById(R.id.unfinished_pager);
        toolbarBackButton = findViewById(R.id.toolbar_back);
        toolbarBackButton.setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.GONE);

        titleName.setText("模考");
        studentSettingButton.setText("模考记录");
        leftButtonPoint.setImageResource(R.drawable.ic_city_point);
        swipeRefresh = getSwipeRefreshLayout(true, false);
        recyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        // The adapter starts with no data. Its load-more calls come back to this fragment's
        // onLoadMoreRequested, and rows arrive through refreshUIAccordingToTheCorrectState.
        examAdapter = new MockExamHomeAdapter(getActivity(), null);
        examAdapter.setOnLoadMoreListener(this);
        examAdapter.openLoadMore(true);
        recyclerView.setAdapter(examAdapter);

        // 初始化地区文案
        updateAreaLabel();
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EngineHolder.getInstance().unregister(this);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // Only event type 50100 is handled. It sets refresh state 2, reloads through onRefresh and
        // rereads the area name for the title. Every other type is ignored.
        switch (messageEvent.eventType) {
            case 50100:
                mRefreshState = 2;
                onRefresh(mRefreshState);
                updateAreaLabel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is advanced before the request, for example from 1 to 2, and onFailure undoes
        // this when the refresh state is 3.
        pageNumber++;
        loadMockExams(pageNumber);
    }

    private void loadMockExams(int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        // The area code comes from MEHeloper, the same helper whose area name fills the title.
        // is_vip is sent as "1" or "0" from AppConfig.
        params.put("area", MEHeloper.getInstance(getContext()).getAreaCode());
        params.put("page", String.valueOf(pageNumber));
        params.put("is_vip", AppConfig.getInstance().isVip() ? "1" : "0");
        RetrofitRequestManager<MockExamItemPagerEntity> manager =
                new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MockExamManager.getInstance().getFilteredPagers(params));
        manager.setObserverCallback(new ObserverCallback<MockExamItemPagerEntity>() {
            @Override
            public void onSuccess(MockExamItemPagerEntity data) {
                // 把 isVip 同步到 paper 中的每一项
                if (data.paper == null) {
                    // A null list is replaced with an empty one, so the loop and the adapter
                    // receive a list.
                    data.paper = new ArrayList<>();
                }
                for (int i = 0; i < data.paper.size(); i++) {
                    // onItemClicked reads this per-item isVip, and any non-zero value opens the
                    // paper without a membership check.
                    data.paper.get(i).isVip = data.isVip;
                }
                examAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, data.paper, recyclerView);
                closeSwipeRefreshLayoutRefresh();
                // The unfinished-paper entry is shown only when has_unfinished is exactly 1; any
                // other value hides it.
                unfinishedPagerContainer.setVisibility(1 == data.has_unfinished ?
                        View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isNetworkError) {
                // Failure is reported with the current refresh state so the adapter can show the
                // error for that state, and the spinner is stopped either way. A failed next
                // page is asked for again by the next load-more.
                if (mRefreshState == 3) {
                    // For example, a failed load-more for page 3 puts pageNumber back to 2, so the
                    // next load-more asks for 3 again.
                    MockExamHomeFragment.this.pageNumber--;
                }
                examAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        });
        manager.subscribe();
    }

    @Override
    protected void onRefresh(int refreshState) {
        super.onRefresh(refreshState);

        // Every refresh after loadUserInfo succeeds takes this branch, because the flag is set
        // before loadUserInfo calls onRefresh(1) and is never reset.
        if (userInfoLoaded) {
            // 用户信息已加载，只刷新模考数据，不再重复加载用户信息
            pageNumber = 1;
            loadMockExams(pageNumber);
        } else {
            loadStartupData();
        }
    }

    /**
     * 加载用户信息，成功后再加载模考数据
     */
    private void loadStartupData() {
        if (AppConfig.getInstance().shouldLoadSystemInfo()) {
            // 先加载系统信息（获取 API 地址），再加载用户信息
            loadSystemInfo();
        } else {
            // 直接加载用户信息
            loadUserInfo();
        }
    }

    /**
     * 加载系统信息，获取 API 地址后再通过 loadUserInfo 加载用户信息
     */
    private void loadSystemInfo() {
        String screenDpiInfo = MobileUtil.getScreenDpiInfo(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppConfig.getInstance().getAppId());
        params.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(screenDpiInfo)) {
            params.put("size", screenDpiInfo);
        }
        params.put("app_version", "1.3.3");
        RetrofitRequestManager<List<SystemInfoEntity>> manager =
                new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MockExamManager.getInstance().getSystemInfo(params));
        manager.setObserverCallback(new ObserverCallback<List<SystemInfoEntity>>() {
            @Override
            public void onSuccess(List<SystemInfoEntity> data) {
                // The whole response list is saved as JSON through MembershipManager, but only the
                // first entry is applied. applySystemInfo writes it into AppConfig, and the next
                // lines copy the same URLs into the static AppConfigs fields, with "/#" appended
                // to the m value for the H5 URL.
                MembershipManager.getInstance(getActivity()).saveSystemInfo(new com.google.gson.Gson().toJson(data));
                applySystemInfo(data.get(0));
                AppConfigs.H5_URL = data.get(0).url.m + "/#";
                AppConfigs.NATIVE_URL = data.get(0).url.api;
                AppConfigs.NATIVE_URL2 = data.get(0).url.api2;
                // API 地址已就绪，再加载用户信息
                loadUserInfo();
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isNetworkError) {
                // Failure ends the chain here. User info is not requested and userInfoLoaded stays
                // false, so the next refresh starts from loadStartupData again.
                if (examAdapter != null) {
                    examAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                Log.w("MockExamHomeFragment", "getBaseInfo onFailure code: " + errCode);
            }
        });
        manager.subscribe();
    }

    /**
     * 应用系统信息到配置
     */
    private void applySystemInfo(SystemInfoEntity entity) {
        // A null entity leaves AppConfig unchanged.
        if (entity != null) {
            SystemUrlEntity url = entity.url;
            AppConfig.getInstance().setAppId(entity.appId);
            AppConfig.getInstance().setH5Url(url.m + "/#");
            AppConfig.getInstance().setNativeUrl(url.api);
            AppConfig.getInstance().setNativeUrl2(url.api2);
        }
    }

    public void loadUserInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        RetrofitRequestManager<UserInfoSettingEntity> manager =
                new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MockExamManager.getInstance().getUserInfo(param));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity data) {
                UserInfoStore userInfoStore = UserInfoStore.getInstance();
                // Every profile field from the response is copied into the shared UserInfoStore,
                // and onItemClicked later reads getIsVip from it.
                userInfoStore.setId(data.id);
                userInfoStore.setMobile(data.mobile);
                userInfoStore.setUsername(data.username);
                userInfoStore.setTrueName(data.truename);
                userInfoStore.setSex(data.sex);
                userInfoStore.setAvatar(data.avatar);
                userInfoStore.setRole(data.role);
                userInfoStore.setIsVip(data.isVip);
                userInfoStore.setVipEndTime(data.vipEndtime);
                userInfoStore.setStudentId(data.studentId);
                userInfoStore.setStudentState(data.studentState);
                userInfoStore.setSchoolId(data.schoolId);
                userInfoStore.setSchoolName(data.schoolName);
                userInfoStore.setClassId(data.classId);
                userInfoStore.setClassName(data.className);
                userInfoStore.setGradeId(data.gradeId);
                userInfoStore.setGradeName(data.gradeName);
                userInfoStore.setVersionId(data.versionId);
                userInfoStore.setPeriod(data.period);
                userInfoStore.setPeriodName(data.periodName);
                // The flag must be set before onRefresh(1). Otherwise onRefresh would call
                // loadStartupData again and request user info in a loop instead of loading page 1.
                userInfoLoaded = true;
                onRefresh(1);
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isNetworkError) {
                // The list shows the error for the current refresh state and the spinner stops.
                // With userInfoLoaded still false, the next pull repeats the startup requests.
                if (examAdapter != null) {
                    examAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                Log.w("MockExamHomeFragment", "getUserInfo onFailure code: " + errCode);
            }
        });
        manager.subscribe();
    }

    private void bindListeners() {
        leftButton.setOnClickListener(view -> onClickCity(view));
        studentSettingButton.setOnClickListener(view -> onClickSetting(view));
        toolbarBackButton.setOnClickListener(view -> onClickBack(view));
        examAdapter.setOnRecyclerViewItemClickListener(this::onItemClicked);//条目点击
        unfinishedPagerContainer.setOnClickListener(view -> onClickUnfinished(view));
    }

    void onClickCity(View v) {
        MockExamAddressActivity.start(getActivity());
    }

    void onClickSetting(View v) {
        MockExamRecordsActivity.start(getActivity());
    }

    void onClickBack(View v) {
        getActivity().finish();
    }

    void onItemClicked(View view, int position) {
        MockExamItemEntity entity = (MockExamItemEntity) examAdapter.getData().get(position);
        // A paper with non-zero isVip opens directly. Otherwise it opens if the stored user isVip
        // is 1 or the paper's free is 1, and anything else leads to payment. For example, isVip 0,
        // user isVip 0 and free 0 goes to navigateToPayment.
        if (entity.isVip == 0) {
            if (UserInfoStore.getInstance().getIsVip() == 1) {
                AnswerHomeActivity.start(getActivity(),
                        ((MockExamItemEntity) examAdapter.getData().get(position)).id);
            } else if (entity.free == 1) {
                AnswerHomeActivity.start(getActivity(),
                        ((MockExamItemEntity) examAdapter.getData().get(position)).id);
            } else {
                navigateToPayment();
            }
        } else {
            AnswerHomeActivity.start(getActivity(),
                    ((MockExamItemEntity) examAdapter.getData().get(position)).id);
        }
    }

    void onClickUnfinished(View v) {
        // Opens the records screen with index 1, whereas the toolbar button opens it through start
        // without an index.
        MockExamRecordsActivity.startWithIndex(getActivity(), 1);
    }

    final void navigateToPayment() {
        // If the router calls onLost for the payment route, the pay handler registered in
        // AppConfig opens the page instead. With no handler registered, a short toast is shown.
        AppRouter.getInstance().openPayment(getActivity(), new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                if (AppConfig.getInstance().getPayHandler() != null) {
                    AppConfig.getInstance().getPayHandler().openPayPage();
                } else {
                    ToastUtils.showShort(getActivity(), "未添加支付页面");
                }
            }
        });
    }

    private void updateAreaLabel() {
        // The null check on leftButton makes this a no-op before setupViews has looked up the
        // views; leftTitle is assigned in that same pass.
        if (leftButton != null) {
            leftTitle.setText(MEHeloper.getInstance(getActivity()).getAreaName());
        }
    }
}
