/*
 * Binds MockExamAddressEntity rows to the item_mock_exam_item layout. convert switches on each
 * item's getItemType and, with only a default branch, leaves the row as inflated.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ui.a.BaseRecyclerAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.address.MockExamAddressEntity;

import java.util.List;

public class MockExamItemAdapter extends BaseRecyclerAdapter<MockExamAddressEntity> {


    public MockExamItemAdapter(final Context context, final List<MockExamAddressEntity> datas) {
        super(context, R.layout.item_mock_exam_item, datas);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MockExamAddressEntity item) {
        switch (item.getItemType()) {
            default:
                break;
        }

    }
}
