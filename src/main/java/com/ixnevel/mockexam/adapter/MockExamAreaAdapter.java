/*
 * Binds MockExamAreaEntity items to the item_mock_exam_area row layout through
 * BaseRecyclerAdapter; the constructor hands that layout and the data list to the base class.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ui.a.BaseRecyclerAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;

import java.util.List;

public class MockExamAreaAdapter extends BaseRecyclerAdapter<MockExamAreaEntity> {

    public MockExamAreaAdapter(final Context context, final List<MockExamAreaEntity> datas) {
        super(context, R.layout.item_mock_exam_area, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MockExamAreaEntity item) {
    }
}
