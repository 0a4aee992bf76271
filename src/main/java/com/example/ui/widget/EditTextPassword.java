/*
 * Password field that turns a finger lifted over its right drawable into a listener call instead
 * of the normal text handling.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Password field; a tap on its right drawable (the show/hide eye) is reported to the listener.
 */
public class EditTextPassword extends EditText {

    public interface OnDrawableRightClickListener {
        void onDrawableRightClick();
    }

    private OnDrawableRightClickListener mListener;

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(OnDrawableRightClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one. Without one, the view's height is
        // used as the tap width.
        Drawable right = getCompoundDrawables()[2];
        int width = right != null ? right.getBounds().width() : getHeight();
        // Only the up event counts. With width 600, right padding 20 and a 48 px drawable, taps at
        // x ≥ 532 reach the listener.
        if (mListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - width) {
            mListener.onDrawableRightClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
