/*
 * Shows an update prompt screen whose title has no back control. Tapping the update label asks
 * UpdateAppManager to check for a new version, using this activity as the host.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.updateapp.UpdateAppManager;

public class UpadteWarningActivity extends BaseActivity {

    private TextView mUpdateView;

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        return mUpdateView;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upadte_warning);
        // This same view is also returned by initSkinView.
        mUpdateView = (TextView) findViewById(R.id.bt_opdate);
        initTitle();
        mUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new check, and this screen does not close itself afterwards.
                UpdateAppManager.instance(UpadteWarningActivity.this).checkNewVersionFromActivity(UpadteWarningActivity.this);
            }
        });
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setupWithoutBack(this, "");
    }


}
