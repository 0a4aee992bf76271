/*
 * Base class for fragments that loads data into a page. onCreateView inflates the subclass layout
 * and keeps its root. onViewCreated then calls setupViews and, if setupViews obtained the swipe
 * layout through getSwipeRefreshLayout, starts a first load through onRefresh(int) with state 1. A
 * pull-to-refresh gesture also sets state 1 and calls onRefresh(int), while a load-more request
 * only records state 3. Subclasses fetch data in onRefresh(int) and call
 * closeSwipeRefreshLayoutRefresh when done. The view helpers look up fixed ids in the root view,
 * so they work only after onCreateView and only in layouts that contain those ids.
 */
package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;

/**
 * Fragment 基类：布局、首次加载、下拉刷新/加载更多；事件由宿主页面转发到 onEventHandler
 */
public abstract class BaseFragment extends Fragment
        implements EventBusManager.SubscriberListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /** 1 下拉刷新，2 重新加载（页面收到刷新事件时），3 加载更多 */
    protected int mRefreshState = 1;

    /**
     * Root view kept from onCreateView; findViewById reads from it, so lookups must come after the
     * view is created.
     */
    private View mRootView;

    /**
     * Set only by getSwipeRefreshLayout. It stays null for subclasses that never call it, which
     * skips the automatic first load and makes closeSwipeRefreshLayoutRefresh do nothing.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Layout resource that onCreateView inflates.
     */
    protected abstract int getFragmentLayoutId();

    /**
     * Runs before the first-load check in onViewCreated, so getSwipeRefreshLayout must be called
     * here for that load to start.
     */
    protected abstract void setupViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // The swipe layout acts as the signal that this page loads data, so its presence triggers
        // a first load with state 1.
        if (mSwipeRefreshLayout != null) {
            mRefreshState = 1;
            onRefresh(mRefreshState);
        }
    }

    /**
     * Generic return type lets callers assign the result without a cast; it searches only this
     * fragment's root view.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Empty default; the host page forwards events here, and subclasses override to react.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    /**
     * Called by SwipeRefreshLayout on a pull gesture; it resets the state to 1 before delegating.
     */
    @Override
    public void onRefresh() {
        mRefreshState = 1;
        onRefresh(mRefreshState);
    }

    /**
     * Hook for subclasses to fetch data; refreshState is 1, 2 or 3 as described on mRefreshState.
     */
    protected void onRefresh(int refreshState) {
    }

    /**
     * Only records state 3. A subclass that overrides this to load the next page keeps that state
     * only if it calls super.
     */
    @Override
    public void onLoadMoreRequested() {
        mRefreshState = 3;
    }

    protected void closeSwipeRefreshLayoutRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * @param showRefreshing 首次加载时是否显示刷新圈
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean enable, boolean showRefreshing) {
        // Requires the layout to contain an id of swipe_refresh_layout; storing the view here is
        // what enables the first load in onViewCreated.
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setEnabled(enable);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // With true, the spinner shows immediately, covering the first load that onViewCreated
        // starts.
        mSwipeRefreshLayout.setRefreshing(showRefreshing);
        return mSwipeRefreshLayout;
    }

    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean divider) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The third argument is reverseLayout, fixed to false; the divider uses the same
        // orientation as the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), orientation, false));
        if (divider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), orientation));
        }
        return recyclerView;
    }

    /** 两列网格 */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean reverse) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Span count is fixed at 2; reverse is passed through as reverseLayout.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, orientation, reverse));
        return recyclerView;
    }
}
