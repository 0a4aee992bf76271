/*
 * Builds the five-tab home screen registered under an ARouter path. initUI first points the shared
 * AppConfig at the CaidouConfig endpoints and keys, then creates one fragment per tab. The
 * inherited mVisiblePosition is kept in step with the tab the user taps.
 */
package com.galnerex.caidou;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.tabview.TabItem;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.galnerex.caidou.ui.work.HomeWorkFragment;
import com.galnerex.caidou.utils.H5PathUtils;
import com.ixnevel.mockexam.ui.mockexam.MockExamHomeFragment;
import com.galnerex.caidou.core.CaidouConfig;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.config.AppConfig;
import com.galnerex.my.ui.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Other screens reach this activity by this route string, so renaming it breaks every navigation
 * call that still uses the old path.
 */
@Route(path = "/main/activity_home")
public class HomeActivity extends AppHomeActivity {

    @Override
    protected void initUI() {
        // AppConfig is a shared singleton, so these settings apply app-wide and are written again
        // each time initUI runs.
        AppConfig instance = AppConfig.getInstance();
        instance.setAppInfoUrl(CaidouConfig.releaseBaseUrl);
        instance.setEnv(CaidouConfig.platformType);
        instance.setEngineAppKey(CaidouConfig.appCode);
        instance.setEngineAppSecret(CaidouConfig.appKey);
        instance.setEngineServerUrl(CaidouConfig.socketUrl);
        // The callback shows ActivityUtil.showTokenOutDialog only when this activity is on top, so
        // an instance sitting in the back stack stays silent.
        instance.setCallback(() -> {
            if (ActivityUtil.isTopActivity(this, getClass().getName())) {
                ActivityUtil.showTokenOutDialog(this);
            }
        });
        // The exercise and homework tabs reuse HomeWorkFragment and differ only in the page
        // address that H5PathUtils builds for each.
        HomeWorkFragment exerciseFragment = HomeWorkFragment.newInstance(H5PathUtils.h5Exercise(this));
        HomeWorkFragment homeworkFragment = HomeWorkFragment.newInstance(H5PathUtils.h5Homework(this));
        MockExamHomeFragment mockExamHomeFragment = MockExamHomeFragment.newInstance();
        DubbingFragment dubbingFragment = new DubbingFragment();
        MyFragment myFragment = new MyFragment();
        List<TabItem> titleList = new ArrayList<>();
        // Insertion order fixes the tab positions: 0 homework, 1 exercise, 2 mock exam, 3 dubbing,
        // 4 me. mVisiblePosition indexes into this order.
        titleList.add(new TabItem(R.drawable.ic_skin_tab_homework01, R.drawable.ic_skin_tab_homework02, "作业", homeworkFragment));
        titleList.add(new TabItem(R.drawable.ic_skin_tab_exercise01, R.drawable.ic_skin_tab_exercise02, "练习", exerciseFragment));
        titleList.add(new TabItem(R.drawable.ic_tab_exam02, R.drawable.ic_tab_exam01, "模考", mockExamHomeFragment));
        titleList.add(new TabItem(R.drawable.ic_skin_tab_video01, R.drawable.ic_skin_tab_video02, "配音", dubbingFragment));
        titleList.add(new TabItem(R.drawable.ic_skin_tab_me01, R.drawable.ic_skin_tab_me02, "我", myFragment));
        // The starting tab comes from mVisiblePosition and is set before initTabs builds the tabs.
        mTabView.setTabViewDefaultPosition(mVisiblePosition);
        mTabView.initTabs(titleList, getSupportFragmentManager());
        // remember the selected tab so it is restored as the default position
        mTabView.setOnTabChildClickListener((position, imageView, textView) -> {
            mVisiblePosition = position;
            mTabView.setTabViewDefaultPosition(position);
        });
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isConvertCodeActivity() {
        return false;
    }
}
