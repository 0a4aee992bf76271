/*
 * Shows a feedback screen: a styled title bar and an expandable list whose rows come from
 * MyExpandableListViewAdapter built with this activity. The title bar's left control closes the
 * screen, and its single action opens FeedBack2Activity. The screen lists no permissions, leaves
 * the permission callbacks empty and gives no view to the skin hook.
 */
package com.galnerex.caidou.ui.me.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.adapter.MyExpandableListViewAdapter;
import com.galnerex.caidou.utils.ActivityUtil;

/**
 * 意见和反馈
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Colours the bar with top_bg and white text, so the back control finishes this activity and
     * the action starts FeedBack2Activity with a null bundle, passing no extras.
     */
    private void initTitle() {
        TitleBar tb = (TitleBar) findViewById(R.id.title_bar);
        tb.setBackgroundColor(getResources().getColor(R.color.top_bg));
        tb.setLeftTextColor(Color.WHITE);
        tb.setLeftImageResource(R.drawable.ic_back);
        tb.setLeftClickListener(v -> finish());
        tb.setTitle("");
        tb.setTitleColor(Color.WHITE);
        tb.setSubTitleColor(Color.WHITE);
        tb.setDividerColor(Color.GRAY);
        tb.setActionTextColor(Color.WHITE);
        tb.addAction(new TitleBar.Action("") {
            @Override
            public void performAction(View view) {
                ActivityUtil.startActivity(FeedBackActivity.this, FeedBack2Activity.class, null);
            }
        });
    }

    /**
     * An empty array means no permissions are listed for this screen.
     */
    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initTitle and the list lookup below, because both find their views
        // in this layout.
        setContentView(R.layout.activity_feed_back);
        initTitle();

        ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.listview);
        MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
        expandableListView.setAdapter(adapter);

    }

    /**
     * Returning null gives the skin hook no view to style on this screen.
     */
    @Override
    protected View initSkinView() {
        return null;
    }
}
