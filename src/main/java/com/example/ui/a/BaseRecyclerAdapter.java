package com.example.ui.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ui.widget.a.EmptyViewConfig;
import com.example.ui.widget.a.ErrorViewConfig;

import java.util.List;

/**
 * List adapter of the UI kit: one item layout, paging and an empty or error view.
 * The refresh state is the caller's: 3 means a next page was loaded, any other value a fresh list.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T> {
    protected Context mBaseContext;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        mBaseContext = context;
        LinearLayout emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        setEmptyView(emptyView);
    }

    /** A fresh list replaces the items (empty: the empty view); a next page is appended (empty: no more pages). */
    public void refreshUIAccordingToTheCorrectState(int refreshState, List<T> data, RecyclerView recyclerView) {
        if (refreshState == 3) {
            if (data.isEmpty()) {
                loadMoreEnd();
            } else {
                addData(data);
            }
            return;
        }
        setNewData(data);
        if (data.isEmpty()) {
            setEmptyDataView();
        }
        recyclerView.scrollToPosition(0);
    }

    /** A failed next page may be asked again; a failed fresh list with no items shows the error view. */
    public void refreshUIAccordingToTheErrorState(int refreshState) {
        if (refreshState == 3) {
            loadMoreFail();
        } else if (getData().isEmpty()) {
            setErrorDataView();
        }
    }

    public void setEmptyDataView() {
        setEmptyView(new EmptyViewConfig(mBaseContext, getEmptyView()));
    }

    public void setErrorDataView() {
        setEmptyView(new ErrorViewConfig(mBaseContext, getEmptyView()));
    }

    public void setEmptyView(EmptyViewConfig config) {
        config.apply();
        notifyDataSetChanged();
    }
}
