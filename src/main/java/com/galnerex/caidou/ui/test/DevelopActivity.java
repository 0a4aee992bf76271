/*
 * Developer menu screen. onCreate inflates the layout, titles the toolbar, binds eight buttons and
 * then calls setListener. setListener gives each button a click handler that opens one test
 * screen, mostly through that screen's static startActivity helper. Other code opens this menu
 * through its own static startActivity. setListener has to run after the buttons are bound,
 * because it dereferences every field.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.work.BrowserActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.H5PathUtils;

public class DevelopActivity extends BaseDevelopActivity {

    private Toolbar mToolbar;
    private Button mEnterCountlyView;
    private Button mSwitchInfoUrlView;
    private Button mDownloadView;
    private Button mSkinPeelerView;
    private Button mMockView;
    private Button mTpView;
    private Button mTpInfoView;
    private Button mCustomToolbarView;

    /**
     * Each handler passes DevelopActivity.this rather than this, because inside the anonymous
     * listener this refers to the listener, not to an Activity.
     */
    private void setListener(){
        mSwitchInfoUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchInfoUrlActivity.startActivity(DevelopActivity.this);
            }
        });

        mDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestDownLoadActivity.startActivity(DevelopActivity.this);
            }
        });


        mSkinPeelerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkinPeelerActivity.startActivity(DevelopActivity.this);
            }
        });

        mMockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockViewActivity.startActivity(DevelopActivity.this);
            }
        });

        mTpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPActivity.startActivity(DevelopActivity.this);
            }
        });

        mTpInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one builds a URL from a fixed id string through
                // H5PathUtils. It packs that URL in a Bundle under the literal key "URL" and
                // starts BrowserActivity through ActivityUtil.
                Bundle bundle = new Bundle();
                String url = H5PathUtils.h5ExamDetails(DevelopActivity.this, "53516");
                bundle.putString("URL", url);
                ActivityUtil.startActivity(DevelopActivity.this, BrowserActivity.class, bundle);

            }
        });

        mEnterCountlyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountlyActivity.startActivity(DevelopActivity.this);
            }
        });

        mCustomToolbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToolbarActivity.startActivity(DevelopActivity.this);
            }
        });

    }


    /**
     * Static entry point, so callers need not build the Intent themselves; the explicit class
     * Intent always targets this activity.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DevelopActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null
        // and the casts and listeners would fail.
        setContentView(R.layout.activity_develop);
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("Developer");

        mSwitchInfoUrlView = (Button) findViewById(R.id.switch_info_url);
        mDownloadView = (Button) findViewById(R.id.download);
        mSkinPeelerView = (Button) findViewById(R.id.skin_peeler);
        mMockView = (Button)findViewById(R.id.mock_view);
        mTpView = (Button)findViewById(R.id.tp_view);
        mTpInfoView = (Button)findViewById(R.id.tp_info);
        mEnterCountlyView = (Button)findViewById(R.id.enter_countly);
        mCustomToolbarView = (Button)findViewById(R.id.custom_toolbar);
        // Listeners are attached only after every button field is assigned; calling this any
        // earlier would throw a NullPointerException on the first unbound button.
        setListener();



    }
}
