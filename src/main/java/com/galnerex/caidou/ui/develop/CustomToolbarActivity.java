/*
 * Developer screen that shows a toolbar built from its own menu resource, with the title cleared
 * so only the menu and layout content appear. launch opens it with an explicit intent and no
 * extras.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galnerex.caidou.R;

public class CustomToolbarActivity extends ToolbarActivity {

  private Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop_custom_toolbar);
    toolbar = initToolbar(R.menu.menu_develop_custom_toolbar, true);
    toolbar.setTitle("");
  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, CustomToolbarActivity.class);
    activity.startActivity(intent);
  }
}
