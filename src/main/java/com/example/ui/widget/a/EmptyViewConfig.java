package com.example.ui.widget.a;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows while it has no items: an icon, a message and a button.
 */
public class EmptyViewConfig {
    public int icon;
    public String message = "暂无数据";
    public String buttonText;
    public View.OnClickListener onButtonClick;

    private final Context mContext;
    private final LinearLayout mView;

    public EmptyViewConfig(Context context, View emptyView) {
        mContext = context;
        mView = (LinearLayout) emptyView;
    }

    /** Fills the empty view; the button only when buttonText is set. */
    public void apply() {
        mView.removeAllViews();
        if (icon != 0) {
            ImageView iconView = new ImageView(mContext);
            iconView.setImageResource(icon);
            mView.addView(iconView);
        }
        TextView messageView = new TextView(mContext);
        messageView.setText(message);
        mView.addView(messageView);
        if (buttonText != null) {
            Button button = new Button(mContext);
            button.setText(buttonText);
            button.setOnClickListener(onButtonClick);
            mView.addView(button);
        }
    }
}
