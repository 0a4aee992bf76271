/*
 * Developer screen that sends one test analytics event to the Countly SDK each time its button is
 * tapped. onCreate inflates the layout, sets up the toolbar through the inherited initToolbar and
 * then wires the button, and launch is the static entry other screens use to open it.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.galnerex.caidou.R;

import java.util.Map;
import java.util.TreeMap;

import ly.count.android.sdk.Countly;

public class CountlyActivity extends ToolbarActivity {

  private Toolbar toolbar;

  private Button addEventButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop_countly);
    toolbar = initToolbar(0, true);
    toolbar.setTitle("Counlty");

    addEventButton = (Button) findViewById(R.id.test_add_event);

    // Each tap builds a fresh segmentation map holding the SDK's current device ID and records the
    // event with a count of 1 on the shared Countly instance.
    addEventButton.setOnClickListener(view -> {
      Map<String, String> segmentation = new TreeMap<>();
      segmentation.put("device_id", Countly.sharedInstance().getDeviceID());
      Countly.sharedInstance().recordEvent("app_recived_audio_record_request", segmentation, 1);
    });
  }

  /**
   * Opens the screen from the given activity with an explicit intent that carries no extras.
   */
  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, CountlyActivity.class);
    activity.startActivity(intent);
  }
}
