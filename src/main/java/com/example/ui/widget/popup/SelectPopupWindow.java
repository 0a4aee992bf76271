/*
 * Popup dropped below an anchor bar that shows one of two filter lists. The rows are rebuilt each
 * time it shows. mType remembers which list is on screen, so setData can redraw the open popup
 * with the new lists. A row tap changes the isSelect flags of the shown list itself, so the
 * caller's entities carry the choice to the next show.
 */
package com.example.ui.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.d.DensityUtils;
import com.example.ui.entity.SelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter choices dropped below a bar: the study sections (type 1) or the types (type 2).
 * A tap selects that choice, closes the popup and reports (view, type, choice, index).
 */
public class SelectPopupWindow extends PopupWindow {

    public interface OnDismissClickListener {
        void onDismissPopupWindowClick();
    }

    public interface OnSelectClickListener {
        void onSelectClick(View view, int type, SelectEntity entity, int index);
    }

    private final Activity mActivity;
    private final View mAnchor;
    private final LinearLayout mPanel;
    private List<SelectEntity> mStudySections = new ArrayList<>();
    private List<SelectEntity> mTypes = new ArrayList<>();
    /**
     * The list last shown. setData redraws it while the popup is open.
     */
    private int mType = 1;
    private OnSelectClickListener mSelectListener;

    public SelectPopupWindow(Activity activity, LinearLayout anchor) {
        // Focusable, full width, and as tall as its rows.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mAnchor = anchor;
        mPanel = (LinearLayout) getContentView();
        mPanel.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** The lists may come while the popup is open; it then shows them at once. */
    public void setData(List<SelectEntity> studySections, List<SelectEntity> types) {
        mStudySections = studySections;
        mTypes = types;
        // While closed, the new lists wait for the next show.
        if (isShowing()) {
            show(mType);
        }
    }

    public void setOnDismissClickListener(OnDismissClickListener listener) {
        // Fires on any dismiss, including the one after a row tap.
        setOnDismissListener(listener::onDismissPopupWindowClick);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        mSelectListener = listener;
    }

    public void showStudySection() {
        show(1);
    }

    public void showType() {
        show(2);
    }

    private void show(int type) {
        mType = type;
        List<SelectEntity> list = type == 1 ? mStudySections : mTypes;
        // Rows are rebuilt from scratch, so a redraw never duplicates them.
        mPanel.removeAllViews();
        int padding = DensityUtils.dp2px(mActivity, 12);
        for (int i = 0; i < list.size(); i++) {
            SelectEntity entity = list.get(i);
            TextView item = new TextView(mActivity);
            item.setText(entity.name);
            item.setPadding(padding, padding, padding, padding);
            // Selected rows get the highlight colour; the rest get the plain text colour.
            item.setTextColor(entity.isSelect ? 0xFF2DB7F5 : 0xFF333333);
            // A final copy of i for the lambda.
            int index = i;
            item.setOnClickListener(v -> {
                for (SelectEntity other : list) {
                    // Single selection: tapping the second of three rows leaves only that row
                    // selected.
                    other.isSelect = other == entity;
                }
                dismiss();
                if (mSelectListener != null) {
                    mSelectListener.onSelectClick(v, type, entity, index);
                }
            });
            mPanel.addView(item);
        }
        // If already open, the new rows replace the old ones in place without showing the popup
        // again.
        if (!isShowing()) {
            showAsDropDown(mAnchor);
        }
    }

    // The names the older dubbing screens call.

    public void setOnDismissPopupWindowClickListener(OnDismissClickListener listener) {
        setOnDismissClickListener(listener);
    }

    public void setOnSelectListener(OnSelectClickListener listener) {
        setOnSelectClickListener(listener);
    }

    public void showLeftPanel() {
        showStudySection();
    }

    public void showRightPanel() {
        showType();
    }
}
