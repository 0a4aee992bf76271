/*
 * Settings row built in code: a title taking the free width, a value text, then an arrow. A round
 * picture is added on the first setPhoto, between the value and the arrow, and is only reloaded on
 * later calls.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.d.DensityUtils;
import com.example.ui.d.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A row of a settings list: its title (android:text), a value on the right, an optional round picture and an arrow.
 */
public class MyInfoItemView extends LinearLayout {
    private final TextView mSubTitleView;
    private SimpleDraweeView mPhotoView;

    public MyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 16);
        setPadding(padding, padding, padding, padding);
        // Reads only android:text from the layout, so without it the title is empty. The
        // TypedArray is recycled as soon as it is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleView = new TextView(context);
        titleView.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 lets the title fill whatever the value and arrow leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSubTitleView = new TextView(context);
        addView(mSubTitleView);
        TextView arrowView = new TextView(context);
        arrowView.setText(" >");
        addView(arrowView);
    }

    public void setSubTitleView(String text) {
        mSubTitleView.setText(text);
    }

    /** Shows the picture at url, placeholder until it is loaded. */
    public void setPhoto(String url, Drawable placeholder) {
        if (mPhotoView == null) {
            mPhotoView = new SimpleDraweeView(getContext());
            mPhotoView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            // 40 dp, e.g. 80 px at density 2 (40 × 2 + 0.5, truncated).
            int size = DensityUtils.dp2px(getContext(), 40);
            // Index getChildCount() − 1 is the arrow's place, so the picture lands just before the
            // arrow.
            addView(mPhotoView, getChildCount() - 1, new LayoutParams(size, size));
        }
        ImageLoader.getInstance().displayImage(mPhotoView, url, placeholder);
    }
}
