/*
 * Binds each dubbing subtitle row of an exercise record list: hides the bottom_play view, shows
 * the row index over the total, draws the score in a circle colored by band, and fills the English
 * and Chinese text. When the entity carries a raw JSON evaluation result, convert parses it into
 * per-word details and stores them back on the entity. showResultTextView then colors each word by
 * its own score, using the same 85 and 60 cut-offs as the circle. Entities are changed while
 * binding: a blank score becomes "0" and the parsed list stays on the entity.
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
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.SentenceDetail;
import com.galnerex.caidou.entity.dub.DubbingSubtitleListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseRecordAdapter extends com.example.ui.a.BaseRecyclerAdapter<DubbingSubtitleListEntity> {
    private static final String TAG = "ExerciseRecordAdapter";

    public ExerciseRecordAdapter(Context context, List<DubbingSubtitleListEntity> list) {
        super(context, R.layout.item_dubbing_list, list);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, DubbingSubtitleListEntity entity) {
        ViewGroup bottomPlay = holder.getView(R.id.bottom_play);
        bottomPlay.setVisibility(View.GONE);

        // The layout position is printed as it is, with no +1, beside the full data size; for
        // example, position 3 in a list of 10 reads "3/10".
        holder.setText(R.id.index, holder.getLayoutPosition() + "/" + getData().size());


        //分数圆圈
        TextView overallView = holder.getView(R.id.overall);
        // A null or empty score is written back to the entity as "0", so the parse below never
        // gets an empty string and the row shows a red 0.
        if (TextUtils.isEmpty(entity.score)) {
            entity.score = "0";
        }
        double doubleScore = Double.parseDouble(entity.score);
        // Score bands are 85 and up green, 60 up to below 85 blue, and anything lower red; for
        // example, "72.6" gets the blue circle.
        if (doubleScore >= 85.0) {
            overallView.setBackgroundResource(R.drawable.circle_green_bg);
        } else if (doubleScore >= 60.0) {
            overallView.setBackgroundResource(R.drawable.circle_blue_bg);
        } else {
            overallView.setBackgroundResource(R.drawable.circle_red_bg);
        }
        overallView.setVisibility(View.VISIBLE);
        // The int cast truncates rather than rounds, so 72.6 shows as 72 and 84.9 shows as 84
        // while the circle stays blue.
        overallView.setText(String.valueOf((int) doubleScore));


        //设置内容
        TextView engView = holder.getView(R.id.eng_text);
        // Without an evaluation result the row shows only the plain English sentence.
        if (entity.testResult == null) {
            engView.setText(entity.engText);
        } else {
            // Parsing replaces entity.sentenceDetailList only on success; if the JSON is
            // malformed, the list keeps whatever it held before, possibly null.
            resultCovertToList(entity);
            ArrayList<SentenceDetail> details = (ArrayList<SentenceDetail>) entity.sentenceDetailList;
            // The plain sentence first: a recycled view must not keep another row's words.
            engView.setText(entity.engText);
            showResultTextView(engView, details);
        }


        //中文文本
        holder.setText(R.id.ch_text, entity.chText);
    }

    /**
     * 解析评测结果
     *
     * @param entity 　结果
     */
    private void resultCovertToList(DubbingSubtitleListEntity entity) {

        // The result must have the shape {"result":{"details":[{"char":..,"score":..},..]}}; a
        // missing key or a wrong type throws JSONException, which is only printed and logged.
        try {
            //测评详情
            ArrayList<SentenceDetail> details = new ArrayList<SentenceDetail>();

            JSONObject object = new JSONObject(entity.testResult);
            JSONArray detailArray = object.getJSONObject("result").getJSONArray("details");
            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject detailObject = (JSONObject) detailArray.get(i);
                SentenceDetail detail = new SentenceDetail();
                detail.setCharX(detailObject.getString("char"));
                detail.setScore(detailObject.getDouble("score"));
                // Inserting at index i is the same as appending, because i always equals the
                // current list size.
                details.add(i, detail);
            }
            entity.sentenceDetailList = details;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "error    json  parson  error");
        }

    }

    /**
     * 分数结果文本显示
     */
    private void showResultTextView(TextView textView, ArrayList<SentenceDetail> details) {
        // With no details, the plain sentence already set by convert stays on screen.
        if (details == null || details.size() == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String totalString = "";

        for (int i = 0; i < details.size(); i++) {
            // totalString grows in step with the builder, so start and end are offsets into the
            // builder text. For words "I" and "am", the spans are 0..2 and 2..5, each including
            // the trailing space.
            int start = totalString.length();
            totalString += details.get(i).getCharX() + " ";
            double score = details.get(i).getScore();
            int end = totalString.length();

            builder.append(details.get(i).getCharX() + " ");
            ColoredRange span =
                    new ColoredRange();
            span.setStart(start);
            span.setEnd(end);
            span.setText(builder);
            // These are the same bands as the score circle, applied to each word's own score, with
            // the color values read through mBaseContext.
            if (score >= 85.0) {
                span.setColor(android.support.v4.content.ContextCompat.getColor(mBaseContext, R.color.color_green_bg));
            } else if (score >= 60.0) {
                span.setColor(android.support.v4.content.ContextCompat.getColor(mBaseContext, R.color.color_blue_bg));
            } else {
                span.setColor(android.support.v4.content.ContextCompat.getColor(mBaseContext, R.color.color_red_bg));
            }

            com.example.ui.widget.c.ColorSpanUtils.setSpan(span);

            // The builder is handed to the view on every pass, so the text shown after the loop is
            // the full sentence built from all details.
            com.example.ui.widget.c.ColorSpanUtils.setText(textView, builder, Color.RED);
        }
    }


}
