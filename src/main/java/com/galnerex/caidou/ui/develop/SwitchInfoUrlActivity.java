/*
 * Developer screen for choosing which server environment the app uses. The radio group listener
 * keeps the baseUrl and environmentCode fields in step with the checked button and shows the
 * selected URL on screen. The toolbar's save action writes both values to shared preferences and
 * then closes every activity through ActivityManager. The fields start at the first option's
 * values, matching the button checked in onCreate.
 */
package com.galnerex.caidou.ui.develop;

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
import com.galnerex.caidou.core.CaidouConfig;

public class SwitchInfoUrlActivity extends ToolbarActivity {

  private Toolbar toolbar;

  private RadioGroup urlRadioGroup;

  private TextView currentUrlText;
  TextView selectUrlText;
  /**
   * baseUrl and environmentCode form a pair that must change together: codes "0", "1" and "2" go
   * with the first, second and third radio buttons in bindListeners.
   */
  String baseUrl = "http://test.app.example/";
  String environmentCode = "0";

  private void bindListeners() {
    urlRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.radio_button_1:
          baseUrl = "http://test.app.example/";
          environmentCode = "0";
          break;
        case R.id.radio_button_2:
          baseUrl = "http://debug.app.example/";
          environmentCode = "1";
          break;
        case R.id.radio_button_3:
          baseUrl = "http://release.app.example/";
          environmentCode = "2";
          break;
        // An unrecognised id leaves both fields at their previous values, and the label below is
        // still refreshed with that unchanged URL.
        default:
      }
      selectUrlText.setText(baseUrl);
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop_switch_info_url);
    toolbar = initToolbar(R.menu.menu_develop_switch_info_url, true);
    toolbar.setTitle("");

    urlRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
    RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
    // The first button is checked before bindListeners runs, so no listener fires for it.
    // selectUrlText therefore keeps its layout text until the user picks an option, while the
    // fields already hold the first option's values.
    radioButton1.setChecked(true);
    currentUrlText = (TextView) findViewById(R.id.current_url);
    selectUrlText = (TextView) findViewById(R.id.select_url);

    // The current-URL label always shows CaidouConfig.releaseBaseUrl, not the value stored in
    // preferences.
    currentUrlText.setText(CaidouConfig.releaseBaseUrl);

    bindListeners();
  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, SwitchInfoUrlActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Every menu item is reported as handled by returning true, but only action_save has an effect.
   * It writes the URL, then the environment code, and only then closes all activities.
   */
  @Override protected boolean handleMenuItem(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:
        SharedPreferencesUtilsManager.writeDebugInfoURL(baseUrl);
        SharedPreferencesUtilsManager.writeEnvURL(environmentCode);
        ActivityManager.getInstance().exitAllActivity();
        break;
      default:
    }
    return true;
  }
}
