/*
 * Hosts each tab's fragment in a container above a row of tab buttons. `initTabs` builds one
 * button per `TabItem` and then calls `select`. `select` is also called on every tap; it restyles
 * every button and shows or hides fragments in one transaction. `mTabs` and the bar's children
 * share the same indices, which `select` relies on.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar with the page area above it: a tap on a tab shows that tab's fragment.
 */
public class TabView extends LinearLayout {

    /**
     * Called after the tapped tab is selected, with that tab's own icon and label views.
     */
    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }

    /**
     * Fragments are added to this container; its generated id is the target passed to
     * `FragmentTransaction.add`.
     */
    private final FrameLayout mContainer;
    private final LinearLayout mBar;
    /**
     * Index i here matches child i of `mBar`, because `initTabs` adds both in the same order.
     */
    private final List<TabItem> mTabs = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Starts as 0, so the first tab opens unless another default is set before `initTabs`.
     */
    private int mPosition;
    private OnTabChildClickListener mListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContainer = new FrameLayout(context);
        mContainer.setId(generateViewId());
        // Height 0 with weight 1 gives the container all the height the bar leaves free.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mBar = new LinearLayout(context);
        addView(mBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** The tab selected when the tabs are built. */
    public void setTabViewDefaultPosition(int position) {
        // Only takes effect if called before `initTabs`. Afterwards each `select` overwrites it.
        mPosition = position;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        mListener = listener;
    }

    public void initTabs(List<TabItem> tabs, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mTabs.addAll(tabs);
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(getContext());
            TextView textView = new TextView(getContext());
            textView.setText(tabs.get(i).title);
            tab.addView(imageView);
            tab.addView(textView);
            // A per-iteration copy, because the click lambda can only capture an effectively final
            // value.
            int position = i;
            tab.setOnClickListener(v -> {
                select(position);
                if (mListener != null) {
                    mListener.onTabChildClick(position, imageView, textView);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            mBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // If `mPosition` is outside 0 to size−1, no tab is styled as selected and no fragment is
        // shown.
        select(mPosition);
    }

    /**
     * Needs `mFragmentManager`, which `initTabs` sets before its first call. The selected tab gets
     * `selectedIcon` and one fixed text color; every other tab gets `icon` and a second color.
     */
    private void select(int position) {
        mPosition = position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            TabItem item = mTabs.get(i);
            boolean selected = i == position;
            LinearLayout tab = (LinearLayout) mBar.getChildAt(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.selectedIcon : item.icon);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? 0xFF2DB7F5 : 0xFF999999);
            // A fragment is added lazily, only the first time its tab is selected, and is kept
            // afterwards.
            if (selected && !item.fragment.isAdded()) {
                transaction.add(mContainer.getId(), item.fragment);
            }
            if (selected) {
                transaction.show(item.fragment);
            } else if (item.fragment.isAdded()) {
                transaction.hide(item.fragment);
            }
        }
        transaction.commit();
    }
}
