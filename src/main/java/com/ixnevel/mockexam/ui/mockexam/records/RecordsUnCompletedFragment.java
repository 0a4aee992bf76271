/*
 * Shows a paged list of unfinished mock exam papers, loaded one page at a time from the server.
 * Refresh and the event-bus messages 50102 and 50105 reset the page counter to 1. Load-more
 * requests from the adapter raise the counter. Both paths call getUnfinishedPaperList, whose
 * callback passes the result or error, with the inherited mRefreshState, to the adapter. Tapping
 * any row reopens that paper for answering.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.remote.MockExamManager;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsUnCompletedFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<MockExamRecordsEntity> mRecordList = new ArrayList<>();
    private MockRecordsUnCompletedAdapter mAdapter;
    /**
     * One-based page number of the latest request; refresh resets it, load-more raises it, and a
     * failed load-more lowers it.
     */
    private int mPager = 1;


    @Override
    protected int getFragmentLayoutId() {
        // Uses the same layout resource as the completed-records screen.
        return R.layout.fragment_records_completed;
    }

    @Override
    protected void setupViews() {

        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new MockRecordsUnCompletedAdapter(getActivity(), mRecordList);
        mRecyclerView.setAdapter(mAdapter);

        // Load-more is turned on with this fragment as the listener, so scrolling to the end calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);

        mAdapter.setOnRecyclerViewItemClickListener((v, position) -> {

            // Every row is clickable here, with no status check, and the paper is opened by its
            // pagerId rather than the record id.
            AnswerHomeActivity.startActivity(getActivity(), mAdapter.getData().get(position).pagerId);
        });
    }

    /**
     * 获取未完成刷新数据
     */
    private void getUnfinishedPaperList(int pager) {

        Map<String, String> hashMap = new HashMap<>();
        // The access token is looked up again for each page request.
        hashMap.put("access-token", Student.GetInstance().GetDescription(getActivity()).getAccessToken());
        hashMap.put("page", String.valueOf(pager));

        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<List<MockExamRecordsEntity>>(getActivity());
        retrofitRequestManager.setSourceObservable(MockExamManager.getInstance().getUnfinishedPapers(hashMap));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onFailure(String errorCode, String errorMessage, boolean isNetworkError) {

                // A failed next page is asked for again by the next load-more.
                if (mRefreshState == 3) {
                    // Example: after page 4 fails to load, mPager goes from 4 back to 3, so the
                    // next load-more requests page 4 again.
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onSuccess(List<MockExamRecordsEntity> records) {

                // An empty list stands in for a null body, so the adapter never receives null.
                if (records == null) {
                    records = new ArrayList<>();
                }

                // The adapter is given mRefreshState with the records so it can tell which kind of
                // request produced them.
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, records, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        switch (messageEvent.eventType) {

            case 50102:
            case 50105: {

                // Either event forces state 2 and a reload of the first page.
                mRefreshState = 2;
                onRefresh(mRefreshState);
            }
            break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        // The counter is raised before the request goes out, so the failure callback has to undo
        // it.
        mPager++;
        getUnfinishedPaperList(mPager);
    }

    @Override
    protected void onRefresh(int refreshType) {
        super.onRefresh(refreshType);
        // A refresh discards the current page position and starts again from page 1.
        mPager = 1;

        getUnfinishedPaperList(mPager);
    }
}
