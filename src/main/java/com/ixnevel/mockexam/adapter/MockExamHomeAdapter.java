/*
 * Binds MockExamItemEntity rows for the exam home list, styling each row from its completed string
 * and deciding whether the VIP tag image shows. A row counts as completed only when completed
 * equals "1"; any other value, including null, counts as not completed.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ui.a.BaseRecyclerAdapter;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.a.a.a_2;
import com.ixnevel.mockexam.entity.MockExamItemEntity;

import java.util.List;

public class MockExamHomeAdapter extends BaseRecyclerAdapter<MockExamItemEntity> {


    public MockExamHomeAdapter(final Context context, final List<MockExamItemEntity> datas) {
        super(context, R.layout.item_mock_exam_home, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MockExamItemEntity item) {
        boolean completed = "1".equals(item.completed);
        helper.getView(R.id.item_state).setBackgroundResource(completed ? R.drawable.bg_mock_exam_list_no_completed : R.drawable.bg_mock_exam_list_completed);
        ImageView iv = (ImageView) helper.getView(R.id.item_icon);
        iv.setImageResource(completed ? R.drawable.ic_item_mock : R.drawable.ic_item_mock_un);
        iv.setBackgroundResource(completed ? R.drawable.bg_mock_item_yellow : R.drawable.bg_mock_item_green);
        helper.setText(R.id.title, item.aname);
        helper.setText(R.id.tag, item.tag);
        helper.setChecked(R.id.completed_state, completed);

        // The VIP tag uses INVISIBLE rather than GONE, so the row keeps the same layout whether or
        // not the tag shows.
        ImageView ivTag = (ImageView) helper.getView(R.id.title_vip);

        // When a_2.a equals the fixed key, the tag is hidden for VIP users and for free items
        // (free == 1) and shown otherwise. In the other branch, it shows for every non-VIP user
        // regardless of free.
        if ("YOUR_APP_KEY".equals(a_2.a)) {
            boolean readVipState = SharedPreferencesUtilsManager.readVipState();
            if (readVipState) {
                //vip用户
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                //普通用户
                if (item.free == 1) {
                    ivTag.setVisibility(View.INVISIBLE);
                } else {
                    ivTag.setVisibility(View.VISIBLE);
                }
            }
        } else {
            boolean isTag = !SharedPreferencesUtilsManager.readVipState();
            ivTag.setVisibility(isTag ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
