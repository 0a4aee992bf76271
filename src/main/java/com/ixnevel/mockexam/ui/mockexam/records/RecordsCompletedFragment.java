/*
 * Shows a paged list of completed mock exam records fetched from the server one page at a time. A
 * pull-to-refresh, or an event-bus message of type 50102 or 50105, resets the page counter to 1
 * and reloads the first page. The adapter's load-more callback raises the counter and asks for the
 * next page. Both paths go through getCompletedPaperList, whose callback gives the adapter the
 * result or error together with the inherited mRefreshState. Tapping a record opens its report
 * only if it has a nonzero score status.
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
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsCompletedFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Starting list given to the adapter; rows are later read back through mAdapter.getData().
     */
    private List<MockExamRecordsEntity> mRecordList = new ArrayList<>();
    private MockRecordsCompletedAdapter mAdapter;
    /**
     * One-based number of the last page requested, shared by refresh, load-more and the failure
     * rollback.
     */
    private int mPager = 1;


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_records_completed;
    }

    @Override
    protected void setupViews() {

        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new MockRecordsCompletedAdapter(getActivity(), mRecordList);
        mRecyclerView.setAdapter(mAdapter);

        setListener();
    }

    private void setListener() {
        // The fragment is its own load-more listener, so the adapter calls onLoadMoreRequested
        // below to fetch the next page.
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);

        mAdapter.setOnRecyclerViewItemClickListener((v, position) -> {

            // A record whose scoreStatus is 0 does nothing on tap; any other value opens
            // SchoolReportActivity with the record's id.
            if (mAdapter.getData().get(position).scoreStatus != 0) {

                SchoolReportActivity.startActivity(getActivity(), mAdapter.getData().get(position).id);

            }

        });
    }

    /**
     * 获取已完成刷新数据
     */
    private void getCompletedPaperList(int pager) {

        Map<String, String> hashMap = new HashMap<>();
        // The token is read from the Student singleton on every request, so each page is fetched
        // with the current login.
        hashMap.put("access-token", Student.GetInstance().GetDescription(getActivity()).getAccessToken());
        hashMap.put("page", String.valueOf(pager));

        // A new manager is built for each request, and nothing is fetched until subscribe is
        // called at the end.
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<List<MockExamRecordsEntity>>(getActivity());
        retrofitRequestManager.setSourceObservable(MockExamManager.getInstance().getCompletedPapers(hashMap));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onFailure(String errorCode, String errorMessage, boolean isNetworkError) {

                // A failed next page is asked for again by the next load-more.
                if (mRefreshState == 3) {
                    // Example: with pages 1 and 2 loaded, mPager is 2; load-more raises it to 3,
                    // and if that fails it drops back to 2, so the next load-more asks for page 3
                    // again.
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onSuccess(List<MockExamRecordsEntity> records) {

                // A null body is treated as an empty page, so the adapter always receives a list.
                if (records == null) {
                    records = new ArrayList<>();
                }

                // mRefreshState is passed with the records so the adapter can handle them by the
                // kind of request that produced them.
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

                // Both event types set state 2 and reload from the first page through onRefresh.
                mRefreshState = 2;
                onRefresh(mRefreshState);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        // The counter is raised before the request is sent, which is why onFailure lowers it
        // again.
        mPager++;
        getCompletedPaperList(mPager);
    }

    @Override
    protected void onRefresh(int refreshType) {
        super.onRefresh(refreshType);
        // Refresh always restarts at page 1, whatever page had been reached.
        mPager = 1;
        getCompletedPaperList(mPager);
    }
}
