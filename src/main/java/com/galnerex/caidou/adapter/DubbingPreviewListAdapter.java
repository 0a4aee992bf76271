/*
 * Shows dubbing sentences in the same row layout as the editable list, but read-only. Each row
 * binds the index, the optional overall-score badge, the English text (coloured per word when
 * per-word scores exist) and the Chinese text. The bottom button panel is always hidden, and no
 * click listeners or button callbacks are attached.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.c.ColoredRange;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.SentenceDetail;
import com.galnerex.caidou.entity.dub.VideoLetterEntity;

import java.util.ArrayList;
import java.util.List;

public class DubbingPreviewListAdapter extends com.example.ui.a.BaseRecyclerAdapter<VideoLetterEntity> {


    public DubbingPreviewListAdapter(Context context, List<VideoLetterEntity> list) {
        super(context, R.layout.item_dubbing_list, list);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder viewHolder, VideoLetterEntity item) {
        ViewGroup bottomPlay = viewHolder.getView(R.id.bottom_play);
        // No row is ever selected here, so the panel is hidden on every bind.
        bottomPlay.setVisibility(View.GONE);
        int position = viewHolder.getLayoutPosition();
        // The layout position is shown as-is, so the first of five rows reads "0/5".
        viewHolder.setText(R.id.index, position + "/" + getData().size());
        TextView overallView = viewHolder.getView(R.id.overall);
        if (!item.isEvaluation) {
            overallView.setVisibility(View.GONE);
        } else {
            //总分
            overallView.setVisibility(View.VISIBLE);
            //没有分数时按0分处理
            double overallScore = TextUtils.isEmpty(item.overall) ? 0 : Double.parseDouble(item.overall);
            // Badge colour: at least 85 is green, 60 to under 85 is blue, anything lower is red;
            // for example, 59.5 gets red and shows "59".
            if (overallScore >= 85) {
                overallView.setBackgroundResource(R.drawable.circle_green_bg);
            } else if (overallScore >= 60) {
                overallView.setBackgroundResource(R.drawable.circle_blue_bg);
            } else {
                overallView.setBackgroundResource(R.drawable.circle_red_bg);
            }
            overallView.setText(String.valueOf((int)overallScore));
        }
        TextView engText = viewHolder.getView(R.id.eng_text);
        if (item.sentenceDetails != null && item.sentenceDetails.size() != 0) {
            showResultTextView(engText, item.sentenceDetails);
        } else {
            engText.setText(item.engText);
        }
        viewHolder.setText(R.id.ch_text, item.chText);
    }

    private void showResultTextView(TextView textView, ArrayList<SentenceDetail> sentenceDetails) {
        // With no word details, the method returns and the TextView keeps its current text.
        if (sentenceDetails == null || sentenceDetails.size() == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String totalString = "";
        // Each word plus a trailing space gets a range from the running length; for example, "we"
        // then "go" give 0–3 and 3–6. Scores of at least 85 are green, 65 to under 85 blue,
        // anything lower red.
        for (int i = 0; i < sentenceDetails.size(); i++) {
            int start = totalString.length();
            totalString += sentenceDetails.get(i).getCharX() + " ";
            //得到分数
            double score = sentenceDetails.get(i).getScore();
            int end = totalString.length();
            builder.append(sentenceDetails.get(i).getCharX() + " ");
            ColoredRange colorSpan = new ColoredRange();
            colorSpan.setStart(start);
            colorSpan.setEnd(end);
            colorSpan.setText(builder);
            if (score >= 85) {
                //绿色
                colorSpan.setColor(android.support.v4.content.ContextCompat.getColor(mBaseContext, R.color.color_green_bg));
            } else if (score >= 65) {
                //蓝色
                colorSpan.setColor(android.support.v4.content.ContextCompat.getColor(mBaseContext, R.color.color_blue_bg));
            } else {
                //红色
                colorSpan.setColor(android.support.v4.content.ContextCompat.getColor(mBaseContext, R.color.color_red_bg));
            }
            // Span and text are reapplied on every pass, so the final pass shows the whole
            // sentence with every word coloured.
            com.example.ui.widget.c.ColorSpanUtils.setSpan(colorSpan);
            com.example.ui.widget.c.ColorSpanUtils.setText(textView, builder, Color.RED);
        }
    }

}
