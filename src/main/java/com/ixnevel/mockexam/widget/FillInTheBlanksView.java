/*
 * Rebuilds a vertical column of empty EditText views each time updateView is called, one per blank
 * item.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnevel.mockexam.entity.blanks.BlanksEntity;

/**
 * 填空题：每个空一个输入框
 */
public class FillInTheBlanksView extends LinearLayout {

    public FillInTheBlanksView(Context context) {
        this(context, null);
    }

    public FillInTheBlanksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateView(BlanksEntity blanksEntity) {
        // Clearing first stops repeated calls from stacking old inputs; an empty blank list leaves
        // the view empty.
        removeAllViews();
        for (int i = 0; i < blanksEntity.blanksItems.size(); i++) {
            addView(new EditText(getContext()));
        }
    }
}
