/*
 * Test screen that records a Countly analytics event each time its button is pressed. The event
 * carries the current user id and the Countly device id.
 */
package com.galnerex.caidou.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.ixnevel.corelib.entity.Student;
import com.galnerex.caidou.R;

import java.util.Map;
import java.util.TreeMap;

import ly.count.android.sdk.Countly;

public class CountlyActivity extends BaseDevelopActivity {

    /**
     * Shadows the base class field of the same name; after getToolbar both point to the same
     * toolbar.
     */
    private Toolbar mToolbar;
    private Button mTestAddEventView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CountlyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countly);
        mToolbar = getToolbar(0, true);
        // Set after getToolbar because that call clears the title.
        mToolbar.setTitle("Counlty");

        mTestAddEventView = (Button) findViewById(R.id.test_add_event);

        mTestAddEventView.setOnClickListener(view -> {
            // TreeMap keeps the segment keys sorted, so device_id comes before user_id.
            Map<String, String> segments = new TreeMap<>();
            segments.put("user_id", Student.GetInstance().GetDescription(this).getUserId());
            segments.put("device_id", Countly.sharedInstance().getDeviceID());
            // Each tap records one occurrence of the event with both segments attached.
            Countly.sharedInstance().recordEvent("app_recived_audio_record_request", segments, 1);
        });
    }

}
