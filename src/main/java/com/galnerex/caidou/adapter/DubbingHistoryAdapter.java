/*
 * Lists the user's dubbing submissions with a title, the submission time and a score badge.
 * convert truncates the average score for display and picks a green, blue or red badge from its
 * value. When the score cannot be read, it falls back to a red 0. The empty view offers a button
 * that passes the tap back to the hosting context with code 2.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.dub.VideoDubrecordEntity;

import java.util.List;

public class DubbingHistoryAdapter extends com.example.ui.a.BaseRecyclerAdapter<VideoDubrecordEntity> {
    public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> data) {
        super(context, R.layout.item_peiyin_history, data);

    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, VideoDubrecordEntity itemEntity) {
        holder.setText(R.id.title, itemEntity.title);
        holder.setText(R.id.create_time, "提交时间：" + itemEntity.created);
        LogUtils.debug(TAG, "itemEntity: " + itemEntity);
        TextView textView = holder.getView(R.id.score);
        String average = itemEntity.average;
        // TextUtils.isEmpty treats null and "" alike, so both become "0" before the first parse.
        if (TextUtils.isEmpty(average)) {
            average = "0";
        }
        try {
            double mark = Double.parseDouble(average);
            // The cast truncates, so "87.6" shows 87 and is still green because the colour test
            // uses the unrounded 87.6; "59.9" shows 59 and gets a red badge.
            textView.setText(String.valueOf((int) mark));
            // This parses the raw average again. For empty, null or not a number, the parse
            // throws, and the catch below shows a red 0.
            if (Double.parseDouble(itemEntity.average) >= 85d) {
                textView.setBackgroundResource(R.drawable.circle_green_bg);
            } else if (Double.parseDouble(itemEntity.average) >= 60d) {
                textView.setBackgroundResource(R.drawable.circle_blue_bg);
            } else {
                textView.setBackgroundResource(R.drawable.circle_red_bg);
            }
        } catch (RuntimeException exception) {
            textView.setText("0");
            textView.setBackgroundResource(R.drawable.circle_red_bg);
        }
    }

    @Override
    public void setEmptyDataView() {
        com.example.ui.widget.a.EmptyViewConfig exceptionView = new com.example.ui.widget.a.EmptyViewConfig(mBaseContext, this.getEmptyView());
        exceptionView.icon = R.drawable.ic_empty_icon;
        exceptionView.message = mBaseContext.getString(R.string.string_empty_title_dubbing);
        exceptionView.buttonText = mBaseContext.getString(R.string.string_empty_btn_go_dubbing);
        exceptionView.onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is passed on only when the hosting context implements
                // ExceptionViewCallBack; otherwise the button does nothing.
                if (mBaseContext instanceof ExceptionViewCallBack) {
                    ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
                }
            }
        };
        this.setEmptyView(exceptionView);
    }

    /**
     * This tag labels the per-item debug log written in convert.
     */
    private static final String TAG = "DubbingHistoryAdapter";
}
