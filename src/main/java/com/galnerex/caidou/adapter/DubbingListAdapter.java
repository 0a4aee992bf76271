/*
 * Binds one dubbing sentence per row: the index, an optional overall-score badge, the English text
 * (coloured word by word when per-word scores exist), the Chinese text, and three RecordProgress
 * buttons for the original audio, follow-along recording and playback of the user's recording. A
 * tap on a row goes through updateItem, which records a single selected row in mLastPostion, and
 * convert shows the bottom button panel only on that row. Taps on the buttons are forwarded to
 * OnRecordProgressClickListener. Progress events from the buttons reach OnPlayClickCallback
 * through PrivateRecordProgressCallback. Every listener is optional and is null-checked before
 * each call.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.c.ColoredRange;
import com.galnerex.caidou.R;
import com.galnerex.caidou.entity.SentenceDetail;
import com.galnerex.caidou.entity.dub.VideoLetterEntity;

import java.util.ArrayList;
import java.util.List;

public class DubbingListAdapter extends com.example.ui.a.BaseRecyclerAdapter<VideoLetterEntity> {
    /**
     * These type codes are passed to both listener interfaces so the receiver can tell which of
     * the three buttons fired.
     */
    public static final int TYPE_PLAY = 1;//原音
    public static final int TYPE_MY_PLAY = 3;//可以播放录音
    public static final int TYPE_RECORD_PLAY = 2;//跟读

    /**
     * Holds the origin-play button of whichever row is bound first after construction;
     * mInitRecordProgress guards it so it is set only once.
     */
    public RecordProgress mItemRecordProgress;

    private OnRecordProgressClickListener mOnRecordProgressClickListener;
    private OnPlayClickCallback mOnPlayClickListener;
    private OnDubbingItemClickListener mOnDubbingItemClickListener;
    /**
     * Position of the selected (expanded) row, or -1 while no row has been selected.
     */
    public int mLastPostion = -1;
    public boolean mInitRecordProgress = false;
    /**
     * When false, updateItem ignores taps, so the selection cannot change.
     */
    public boolean mIsItemClick = true;

    public DubbingListAdapter(Context context, List<VideoLetterEntity> list) {
        super(context, R.layout.item_dubbing_list, list);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder viewHolder, VideoLetterEntity item) {
        int position = viewHolder.getLayoutPosition();
        // The index is one-based, so the third of ten rows shows "3/10".
        viewHolder.setText(R.id.index, (position + 1) + "/" + getData().size());
        ViewGroup bottomPlay = viewHolder.getView(R.id.bottom_play);
        // When the selection moves, the previously selected row is rebound, and this check then
        // hides its panel.
        if (mLastPostion != -1 && mLastPostion == position) {
            bottomPlay.setVisibility(View.VISIBLE);
        } else {
            bottomPlay.setVisibility(View.GONE);
        }
        TextView overallView = viewHolder.getView(R.id.overall);
        if (!item.isEvaluation) {
            overallView.setVisibility(View.GONE);
        } else {
            //总分
            overallView.setVisibility(View.VISIBLE);
            //没有分数时按0分处理
            if (TextUtils.isEmpty(item.overall)) {
                // Writes "0" back into the item, so later binds of this row also see a score.
                item.overall = "0";
            }
            double overallScore = Double.parseDouble(item.overall);
            // Badge colour: at least 85 is green, 60 to under 85 is blue, anything lower is red;
            // for example "72.9" gets blue and shows "72", because the cast truncates.
            if (overallScore >= 85) {
                overallView.setBackgroundResource(R.drawable.circle_green_bg);
            } else if (overallScore >= 60) {
                overallView.setBackgroundResource(R.drawable.circle_blue_bg);
            } else {
                overallView.setBackgroundResource(R.drawable.circle_red_bg);
            }
            overallView.setText(String.valueOf((int)overallScore));
        }
        RecordProgress btnOriginPlay = viewHolder.getView(R.id.btn_play);
        RecordProgress btnRecordPlay = viewHolder.getView(R.id.btn_record_play);
        RecordProgress btnMyPlay = viewHolder.getView(R.id.btn_my_play);
        // All three buttons get the same span; for example, beginTime 1200 and endTime 4700 give
        // 3500.
        long continuedTime = item.endTime - item.beginTime;
        btnOriginPlay.setContinuedTime(continuedTime);
        btnRecordPlay.setContinuedTime(continuedTime);
        btnMyPlay.setContinuedTime(continuedTime);
        // Each button is enabled or disabled by its own flag on the item.
        btnOriginPlay.setEnabled(item.isPlayClick);
        btnRecordPlay.setEnabled(item.isRecordPlayClick);
        btnMyPlay.setEnabled(item.isMyPlay);
        TextView engText = viewHolder.getView(R.id.eng_text);
        if (item.sentenceDetails != null && item.sentenceDetails.size() != 0) {
            showResultTextView(engText, item.sentenceDetails);
        } else {
            engText.setText(item.engText);
        }
        viewHolder.setText(R.id.ch_text, item.chText);
        // These callbacks capture the position at bind time, while the click listeners below read
        // getLayoutPosition when the click happens.
        btnOriginPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_PLAY, btnOriginPlay, item, position));
        btnRecordPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_RECORD_PLAY, btnRecordPlay, item, position));
        btnMyPlay.setRecordProgressCallback(new PrivateRecordProgressCallback(TYPE_MY_PLAY, btnMyPlay, item, position));
        btnOriginPlay.setRecordProgressListener(v -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_PLAY, btnOriginPlay, item, viewHolder.getLayoutPosition());
            }
        });
        btnRecordPlay.setRecordProgressListener(v -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_RECORD_PLAY, btnRecordPlay, item, viewHolder.getLayoutPosition());
            }
        });
        btnMyPlay.setRecordProgressListener(v -> {
            if (mOnRecordProgressClickListener != null) {
                mOnRecordProgressClickListener.onRecordProgressClick(TYPE_MY_PLAY, btnMyPlay, item, viewHolder.getLayoutPosition());
            }
        });

        // Tapping either the row or the English text goes through the same selection path.
        viewHolder.getView(R.id.base_layout).setOnClickListener(v -> updateItem(viewHolder.getLayoutPosition(), bottomPlay, btnOriginPlay, v, item));
        engText.setOnClickListener(v -> updateItem(viewHolder.getLayoutPosition(), bottomPlay, btnOriginPlay, v, item));
        // Only the first convert call after construction stores its origin-play button; later rows
        // leave it unchanged.
        if (!mInitRecordProgress) {
            mItemRecordProgress = btnOriginPlay;
            mInitRecordProgress = true;
        }
    }

    /**
     * 成绩单文本回显
     */
    private void showResultTextView(TextView textView, ArrayList<SentenceDetail> sentenceDetails) {
        // With no word details, the method returns and the TextView keeps whatever text it already
        // has.
        if (sentenceDetails == null || sentenceDetails.size() == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String totalString = "";
        for (int i = 0; i < sentenceDetails.size(); i++) {
            // totalString mirrors the builder's length so each word gets its range; for example,
            // "I" then "like" produce ranges 0–2 and 2–7, each including its trailing space.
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
            // Word colour: at least 85 is green, 65 to under 85 is blue, anything lower is red.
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
            // The span and text are pushed on every pass, so the last pass leaves the full
            // sentence with every word's span applied.
            com.example.ui.widget.c.ColorSpanUtils.setSpan(colorSpan);
            com.example.ui.widget.c.ColorSpanUtils.setText(textView, builder, Color.RED);
        }
    }

    /**
     * Ties a button's progress events to the type, view, item and bind-time position it was
     * created with, and reports them through mOnPlayClickListener.
     */
    private class PrivateRecordProgressCallback implements RecordProgress.RecordProgressCallback {
        private int mType;
        private View mView;
        private VideoLetterEntity mEntity;
        private int mPostion;

        public PrivateRecordProgressCallback(int type, View view, VideoLetterEntity entity, int postion) {
            mType = type;
            mView = view;
            mEntity = entity;
            mPostion = postion;
        }

        private void updatePlayClick(int controlState) {
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onPlayCallback(mType, controlState, mView, mEntity, mPostion);
            }
        }

        @Override
        public void recordProgressStart() {
            // Start and stop both report control state 1, while success reports 3.
            updatePlayClick(1);
        }

        @Override
        public void recordProgressStop() {
            updatePlayClick(1);
        }

        @Override
        public void recordProgressSuccess() {
            updatePlayClick(3);
        }
    }

    /**
     * Returns null until the first row has been bound.
     */
    public RecordProgress getRecordProgress() {
        return mItemRecordProgress;
    }

    public void setIsItemClick(boolean isItemClick) {
        mIsItemClick = isItemClick;
    }

    public interface OnRecordProgressClickListener {
        void onRecordProgressClick(int type, View view, VideoLetterEntity entity, int pos);
    }

    public interface OnPlayClickCallback {
        void onPlayCallback(int type, int controlState, View view, VideoLetterEntity entity, int pos);
    }

    public interface OnDubbingItemClickListener {
        void onDubbingItemClick(RecordProgress itemRecordProgress, View view, VideoLetterEntity entity, int postion);
    }

    public void setLastPostion(int lastPostion) {
        mLastPostion = lastPostion;
    }

    public void setOnRecordProgressClickListener(OnRecordProgressClickListener onRecordProgressClickListener) {
        mOnRecordProgressClickListener = onRecordProgressClickListener;
    }

    public void setOnPlayClickCallback(OnPlayClickCallback onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setOnDubbingItemClickListener(OnDubbingItemClickListener onDubbingItemClickListener) {
        mOnDubbingItemClickListener = onDubbingItemClickListener;
    }

    /**
     * Changes the selection only while mIsItemClick is true and the tapped row differs from the
     * current one.
     */
    public void updateItem(int postion, ViewGroup bottomPlay, RecordProgress btnOriginPlay, View v, VideoLetterEntity item) {
        if (mIsItemClick) {
            // Tapping the row that is already selected does nothing, so the row stays expanded.
            if (mLastPostion != postion) {
                //display
                bottomPlay.setVisibility(View.VISIBLE);
                //刷新上次选中的条目
                notifyItemChanged(mLastPostion, 0);
                mLastPostion = postion;
                if (mOnDubbingItemClickListener != null) {
                    mOnDubbingItemClickListener.onDubbingItemClick(btnOriginPlay, v, item, postion);
                }
            }
        }
    }
}
