/*
 * Renders finished mock-exam records with a title, a submit time and a round score badge, and
 * configures the empty-list view. scoreStatus picks the style. A value of 0 shows a grey pending
 * badge with dimmed text and a hidden enter arrow. Values 1 and 2 show the score, coloured by its
 * share of totalScore, with the enter arrow. Any other value leaves the row's views as they were.
 * The empty view's button reports to a Context that implements ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ui.a.BaseRecyclerAdapter;
import com.example.ui.widget.a.EmptyViewConfig;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;

import java.util.List;

public class MockRecordsCompletedAdapter extends BaseRecyclerAdapter<MockExamRecordsEntity> {

    public MockRecordsCompletedAdapter(final Context context, final List<MockExamRecordsEntity> datas) {
        super(context, R.layout.item_records_completed, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MockExamRecordsEntity item) {
        TextView title = (TextView) helper.getView(R.id.title);
        TextView time = (TextView) helper.getView(R.id.time);
        TextView score = (TextView) helper.getView(R.id.score);
        ImageView ivEnter = (ImageView) helper.getView(R.id.enter);
        title.setText(item.astring);
        time.setText("提交时间：" + item.exaEnddate);
        // Each case sets text size, colours and arrow visibility, because a recycled row may still
        // carry the other status's styling.
        switch (item.scoreStatus) {
            case 0:
                score.setText("评分中");
                score.setTextSize(11);
                title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_20));
                time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_20));
                score.setBackgroundResource(R.drawable.circle_grey_bg);
                score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_ffffff));
                ivEnter.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 2:
                score.setText(item.score);
                score.setTextSize(14);
                // item.score is a string and is parsed for each comparison. For example, a
                // totalScore of 100 gives green at 85 or more, blue from 60 to below 85, and red
                // below 60. A score that does not parse throws from Double.parseDouble.
                if (Double.parseDouble(item.score) >= item.totalScore * 0.85) {
                    score.setBackgroundResource(R.drawable.circle_green_bg);
                } else if (Double.parseDouble(item.score) >= item.totalScore * 0.6) {
                    score.setBackgroundResource(R.drawable.circle_blue_bg);
                } else {
                    score.setBackgroundResource(R.drawable.circle_red_bg);
                }
                title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_70));
                time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_40));
                score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_ffffff));
                ivEnter.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void setEmptyDataView() {
        EmptyViewConfig emptyViewConfig = new EmptyViewConfig(mBaseContext, getEmptyView());
        emptyViewConfig.icon = R.drawable.ic_base_empty;
        emptyViewConfig.message = mBaseContext.getString(R.string.string_empty_test_paper);
        emptyViewConfig.buttonText = mBaseContext.getString(R.string.string_empty_btn_go_test_paper);
        // The button acts only when the adapter's Context implements ExceptionViewCallBack,
        // passing the clicked view and code 2; otherwise the click does nothing.
        emptyViewConfig.onButtonClick = view -> {
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(view, 2);
            }

        };
        setEmptyView(emptyViewConfig);
    }
}
