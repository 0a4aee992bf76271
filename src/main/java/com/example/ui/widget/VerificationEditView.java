/*
 * Row holding one text field that fills the row's width and takes its android:hint. Callers read
 * or listen to the field through getEditTextView.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input row of the login form; its text field takes the android:hint of the row.
 */
public class VerificationEditView extends LinearLayout {
    private final EditText mEditText;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:hint is read, so without it the field has no hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mEditText = new EditText(context);
        mEditText.setHint(a.getText(0));
        a.recycle();
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditTextView() {
        return mEditText;
    }
}
