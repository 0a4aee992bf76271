package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Filter button over a dubbing list; highlighted while its popup is open.
 */
public class DubbingSelectButton extends TextView {

    public interface OnDubbingSelectListener {
        void onDubbingSelectClick(View view);
    }

    public DubbingSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        unselect();
    }

    public void setOnDubbingSelectListener(OnDubbingSelectListener listener) {
        setOnClickListener(listener::onDubbingSelectClick);
    }

    public void select() {
        setSelected(true);
        setTextColor(0xFF2DB7F5);
    }

    public void unselect() {
        setSelected(false);
        setTextColor(0xFF333333);
    }

    /** select, as the older dubbing screens call it. */
    public void expand() {
        select();
    }

    /** unselect, as the older dubbing screens call it. */
    public void collapse() {
        unselect();
    }
}
