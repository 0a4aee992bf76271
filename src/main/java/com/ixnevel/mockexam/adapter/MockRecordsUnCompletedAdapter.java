/*
 * Renders unfinished mock-exam records as a title and a deadline line built by putting a fixed
 * label before exaEnddate. It also sets up the empty-list view with an icon, a message and a
 * button that reports clicks to the host Context.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ui.a.BaseRecyclerAdapter;
import com.example.ui.widget.a.EmptyViewConfig;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;

import java.util.List;

public class MockRecordsUnCompletedAdapter extends BaseRecyclerAdapter<MockExamRecordsEntity> {

    public MockRecordsUnCompletedAdapter(final Context context, final List<MockExamRecordsEntity> datas) {
        super(context, R.layout.item_records_un_completed, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MockExamRecordsEntity item) {
        helper.setText(R.id.title, item.astring);
        helper.setText(R.id.time, "截止时间：" + item.exaEnddate);
    }


    @Override
    public void setEmptyDataView() {
        EmptyViewConfig emptyViewConfig = new EmptyViewConfig(mBaseContext, getEmptyView());
        emptyViewConfig.icon = R.drawable.ic_base_empty;
        emptyViewConfig.message = mBaseContext.getString(R.string.string_empty_test_paper);
        emptyViewConfig.buttonText = mBaseContext.getString(R.string.string_empty_btn_go_test_paper);
        // Clicks reach the Context only when it implements ExceptionViewCallBack, with the clicked
        // view and code 2. This is the same handling as in MockRecordsCompletedAdapter's empty
        // view.
        emptyViewConfig.onButtonClick = view -> {
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(view, 2);
            }

        };
        setEmptyView(emptyViewConfig);
    }
}
