/*
 * Numeric field capped at 6 characters by a length filter. Each text change that leaves exactly 6
 * characters calls the finish listener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for a 6-digit code; once all 6 digits are in, the callback gets them.
 */
public class ZFBPasswordView extends EditText {
    private static final int LENGTH = 6;

    public interface OnInputFinishListener {
        void onFinish(String password);
    }

    private OnInputFinishListener mCallback;

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed or pasted text past 6 characters is cut off, so the check in onTextChanged sees at
        // most 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public void setInputCallback(OnInputFinishListener callback) {
        mCallback = callback;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires again if a digit is replaced while 6 remain. Without a listener, nothing is
        // reported.
        if (text.length() == LENGTH && mCallback != null) {
            mCallback.onFinish(text.toString());
        }
    }
}
