/*
 * Overlay that covers a page with white while it loads or after loading fails. setState picks
 * which centred child shows, and only the error text takes the retry click.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads or after loading failed. setState: 1 content (hidden), 2 loading, 3 failed.
 */
public class AbnormalStateView extends FrameLayout {
    private final ProgressBar mLoadingView;
    private final TextView mErrorView;

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView = new TextView(context);
        mErrorView.setText("加载失败，点击重试");
        addView(mErrorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden, so the page shows until a caller asks for loading.
        setState(1);
    }

    public void setState(int state) {
        // Any value other than 1 keeps the cover visible, so an unknown value such as 4 shows a
        // blank white cover.
        setVisibility(state == 1 ? GONE : VISIBLE);
        mLoadingView.setVisibility(state == 2 ? VISIBLE : GONE);
        mErrorView.setVisibility(state == 3 ? VISIBLE : GONE);
    }

    /**
     * The listener goes on the error text only, which is visible only in state 3.
     */
    public void setErrorOnClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }
}
