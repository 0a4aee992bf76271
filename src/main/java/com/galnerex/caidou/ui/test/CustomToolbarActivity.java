/*
 * Test screen for a hand-built toolbar layout that does not use the base class getToolbar. It sets
 * a fixed title and attaches empty click handlers to the back and settings views.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.R;

public class CustomToolbarActivity extends BaseDevelopActivity {

    /**
     * The views come from activity_develop_custom_toolbar, so this must run after setContentView
     * or findViewById returns null.
     */
    private void getCustomToolbar() {
        final ImageView back = (ImageView) findViewById(R.id.toolbar_back);
        final TextView title = (TextView) findViewById(R.id.toolbar_title);
        final TextView right = (TextView) findViewById(R.id.toolbar_setting);
        title.setText("标题测试");
        // Empty handlers: tapping back or the settings text does nothing yet.
        back.setOnClickListener((v) -> {

        });
        right.setOnClickListener((v) -> {

        });
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CustomToolbarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_custom_toolbar);

        getCustomToolbar();

    }


}
