/*
 * Base for activities. It subscribes to the event bus for the activity's lifetime. After creation
 * it applies theme colours, requests any still-denied permissions and starts the first refresh.
 * Subclasses override the hooks (initSkinView, isStateColor, getNeedPermissions, the permission
 * results, onEventHandler, onRefresh(int)) and call the helpers that bind the refresh layout, list
 * and toolbar by fixed view ids.
 */
package com.ixnevel.corelib.core.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：事件订阅、权限申请、下拉刷新/加载更多、列表和标题栏的公共部分
 */
public abstract class BaseActivity extends AppCompatActivity
        implements EventBusManager.SubscriberListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code that marks this class's own permission requests in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x100;

    /** 1 下拉刷新，2 重新加载（页面收到刷新事件时），3 加载更多 */
    protected int mRefreshState = 1;

    protected TextView mTitleNameView;

    /** 拍照时的临时文件 */
    protected File tempFile;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the page only while it
        // exists.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate, so the views it set up are ready for
        // colouring here.
        View skinView = initSkinView();
        if (skinView != null) {
            skinView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        if (isStateColor()) {
            // setStatusBarColor is available from API level 21.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        List<String> denied = getDeniedPermissions(getNeedPermissions());
        // Only permissions not yet granted are asked for; when none are needed, nothing is
        // requested.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        // The first refresh happens only if the subclass called getSwipeRefreshLayout during
        // onCreate.
        if (mSwipeRefreshLayout != null) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /** 主题色填充的控件 */
    protected View initSkinView() {
        return null;
    }

    /** 是否给状态栏着色 */
    protected boolean isStateColor() {
        return true;
    }

    protected String[] getNeedPermissions() {
        return new String[0];
    }

    protected void permissionGrantedSuccess() {
    }

    protected void permissionGrantedFail() {
    }

    protected List<String> getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Counts as success only when every permission in the result is now granted, checked
            // again against the system rather than read from grantResults.
            if (getDeniedPermissions(permissions).isEmpty()) {
                permissionGrantedSuccess();
            } else {
                permissionGrantedFail();
            }
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @Override
    public void onRefresh() {
        // A pull-down always resets the state to 1 before calling the page's onRefresh(int) hook.
        mRefreshState = 1;
        onRefresh(mRefreshState);
    }

    protected void onRefresh(int refreshState) {
    }

    @Override
    public void onLoadMoreRequested() {
        // Only sets state 3; a subclass must override this to fetch the next page.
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
        // The layout must contain swipe_refresh_layout. Keeping it here lets onPostCreate trigger
        // the first load and lets closeSwipeRefreshLayoutRefresh stop the spinner.
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setEnabled(enable);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshing(showRefreshing);
        return mSwipeRefreshLayout;
    }

    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean divider) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        if (divider) {
            // The divider follows the list orientation.
            recyclerView.addItemDecoration(new DividerItemDecoration(this, orientation));
        }
        return recyclerView;
    }

    /** 两列网格 */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean reverse) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Two spans; reverse lays the items out from the end.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, orientation, reverse));
        return recyclerView;
    }

    protected Toolbar getToolbar(boolean displayHomeAsUp, String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        if (displayHomeAsUp) {
            // With a back arrow shown, tapping it finishes the page.
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        return toolbar;
    }
}
