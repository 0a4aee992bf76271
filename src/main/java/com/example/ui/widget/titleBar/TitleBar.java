/*
 * Builds a title bar in code. It holds a back control, a centered title and subtitle, a right-hand
 * row of text actions, and a bottom divider, all layered in one `FrameLayout`. The static `setup`
 * finds the bar in an activity's content tree, or wraps the existing content in a vertical page
 * with a new bar on top. It then sets the title and makes the back control finish the activity.
 * Setters change individual pieces afterwards.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.d.DensityUtils;

/**
 * Title bar: a back control on the left (shown once it has a click listener), the title and subtitle in the
 * middle, text actions on the right and a divider below.
 */
public class TitleBar extends FrameLayout {

    /** A text action on the right. */
    public static abstract class Action {
        /**
         * Shown as the action's label by `addAction`.
         */
        private final String mText;

        public Action(String text) {
            mText = text;
        }

        /**
         * Receives the tapped label view.
         */
        public abstract void performAction(View view);
    }

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final LinearLayout mActionLayout;
    private final View mDividerView;
    /**
     * Read only when an action is added, so changing it later does not recolor existing actions.
     */
    private int mActionTextColor = Color.BLACK;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 12dp padding is used beside the back control and around the action row.
        int padding = DensityUtils.dp2px(context, 12);
        mLeftView = new TextView(context);
        mLeftView.setText("返回");
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        // Stays hidden until `setLeftClickListener` receives a non-null listener.
        mLeftView.setVisibility(GONE);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mSubTitleView = new TextView(context);
        mSubTitleView.setVisibility(GONE);
        titleLayout.addView(mTitleView);
        titleLayout.addView(mSubTitleView);
        // Gravity `CENTER` centers the title in the whole bar, independent of the side views'
        // widths.
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mActionLayout = new LinearLayout(context);
        mActionLayout.setPadding(padding, 0, padding, 0);
        addView(mActionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        mDividerView = new View(context);
        // One pixel high. It has no background until `setDividerColor` is called.
        addView(mDividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    /**
     * The activity's title bar: the one in its layout, or a new one put above its content.
     * Its back control finishes the activity.
     */
    public static TitleBar setup(Activity activity, String title) {
        // Searches the whole content tree first, so a bar declared in the layout is reused, not
        // duplicated.
        ViewGroup content = activity.findViewById(android.R.id.content);
        TitleBar bar = find(content);
        if (bar == null) {
            bar = new TitleBar(activity);
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            // A new bar is 48dp high and sits first in the vertical page.
            page.addView(bar, LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 48));
            // Each child is detached before it is added to the page, because a view with a parent
            // cannot be added elsewhere. Weight 1 with height 0 makes the moved children share the
            // height below the bar.
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                page.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(page);
        }
        bar.setTitle(title);
        // This replaces any earlier listener and makes the back control visible.
        bar.setLeftClickListener(v -> activity.finish());
        return bar;
    }

    /**
     * Depth-first, pre-order search. It returns the first `TitleBar` found, including the view
     * itself, and null when there is none.
     */
    private static TitleBar find(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = find(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** null hides the back control. */
    public void setLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
        // Visibility follows the listener: null hides the control, anything else shows it.
        mLeftView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setLeftImageResource(int resId) {
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftTextColor(int color) {
        mLeftView.setTextColor(color);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /** An empty subtitle is hidden. */
    public void setSubTitle(String subTitle) {
        mSubTitleView.setText(subTitle);
        // Both null and "" hide the subtitle. Any other text, even whitespace, shows it.
        mSubTitleView.setVisibility(subTitle == null || subTitle.isEmpty() ? GONE : VISIBLE);
    }

    public void setSubTitleColor(int color) {
        mSubTitleView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        mDividerView.setBackgroundColor(color);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    /** Adds a text action on the right. */
    public void addAction(Action action) {
        // Each call appends one more label, so actions appear left to right in the order they were
        // added.
        TextView view = new TextView(getContext());
        view.setText(action.mText);
        view.setTextColor(mActionTextColor);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setOnClickListener(action::performAction);
        mActionLayout.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
