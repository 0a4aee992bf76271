/*
 * Developer screen for choosing which of three fixed server base URLs the app uses. The radio
 * group sets a pending URL and environment code and shows the choice, while the configured URL is
 * shown beside it. The save menu action stores both values through SharedPreferencesUtilsManager
 * and then closes every activity tracked by ActivityManager.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.galnerex.caidou.R;
import com.galnerex.caidou.core.AppConfigure;

public class SwitchInfoUrlActivity extends BaseDevelopActivity {
    private RadioGroup mRadioGroup;
    private Toolbar   mToolbar;
    private TextView  mCurrentUrl;
    private TextView  mSelectUrl;

    /**
     * These defaults match the first radio button. onCreate checks that button before the listener
     * is attached, so these values hold the selection until the user picks another option.
     */
    private String mSelectInfoUrl = "http://test.eduapp.example/";
    private String mSelectEnv     = "0";

    private void setListener() {
        // Each branch sets the URL and the environment code as a pair; for example, the second
        // button gives the debug URL with "1". An unknown id keeps the previous pair but still
        // refreshes the label.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_button_1:
                    mSelectInfoUrl = "http://test.eduapp.example/";
                    mSelectEnv = "0";
                    break;
                case R.id.radio_button_2:
                    mSelectInfoUrl = "http://debug.eduapp.example/";
                    mSelectEnv = "1";
                    break;
                case R.id.radio_button_3:
                    mSelectInfoUrl = "http://release.eduapp.example/";
                    mSelectEnv = "2";
                    break;
                default:
                    break;
            }
            mSelectUrl.setText(mSelectInfoUrl);
        });

    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SwitchInfoUrlActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_info_url);
        mToolbar = getToolbar(R.menu.menu_develop_switch_info_url, true);
        mToolbar.setTitle("切换服务器");

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        RadioButton rb = (RadioButton) findViewById(R.id.radio_button_1);
        // The button is checked before setListener runs, so this initial check fires no callback.
        rb.setChecked(true);

        mCurrentUrl = (TextView) findViewById(R.id.current_url);
        mSelectUrl = (TextView) findViewById(R.id.select_url);
        mCurrentUrl.setText(AppConfigure.APP_INFO_URL);

        setListener();

    }

    @Override
    protected boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Both values are written before exitAllActivity, so the selection is stored even
                // though the screens close. The method returns true for every item, consuming any
                // click.
                SharedPreferencesUtilsManager.writeDebugInfoURL(mSelectInfoUrl);
                SharedPreferencesUtilsManager.writeEnvURL(mSelectEnv);
                ActivityManager.getInstance().exitAllActivity();
                break;
            default:
                break;
        }
        return true;
    }
}
