/*
 * Hosts two record lists behind two tab views. showTab marks the chosen tab as selected and swaps
 * the matching fragment into the container. The first tab comes from the Intent extra, defaulting
 * to 0. Events reaching the activity are handed to every attached fragment that is a subscriber
 * listener.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mockexam.R;

/**
 * 模考记录：已完成（0）和未完成（1）两页
 */
public class MockExamRecordsActivity extends BaseActivity implements ExceptionViewCallBack {

    private static final String EXTRA_INDEX = "index";

    /**
     * Created once per activity and reused on every tab switch; positions match the order of
     * mTabs.
     */
    private final Fragment[] mFragments = {new RecordsCompletedFragment(), new RecordsUnCompletedFragment()};
    private TextView[] mTabs;

    /**
     * start and startActivity both open the first tab.
     */
    public static void start(Activity activity) {
        startWithIndex(activity, 0);
    }

    public static void startActivity(Activity activity) {
        startWithIndex(activity, 0);
    }

    public static void startWithIndex(Activity activity, int index) {
        Intent intent = new Intent(activity, MockExamRecordsActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_records);
        getToolbar(true, "模考记录");
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_completed), (TextView) findViewById(R.id.tab_uncompleted)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> showTab(index));
        }
        // The index must be 0 or 1; any other value fails at the mFragments lookup in showTab.
        showTab(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    private void showTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        // commitNow applies the replace at once, so getFragments sees the shown list as soon as
        // showTab returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.records_container, mFragments[index]).commitNow();
    }

    /**
     * 列表刷新事件（50102、50105）交给显示中的列表
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Forwards the same event to each attached fragment that implements the listener, not only
        // the visible one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EventBusManager.SubscriberListener) {
                ((EventBusManager.SubscriberListener) fragment).onEventHandler(event);
            }
        }
    }

    /**
     * 空列表的"去做题"按钮：回到模考列表
     */
    @Override
    public void exceptionViewCallBack(View view, int type) {
        // Any type closes the screen, whatever view sent it.
        finish();
    }
}
