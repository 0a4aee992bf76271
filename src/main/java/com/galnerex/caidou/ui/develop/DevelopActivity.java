/*
 * Menu screen of developer tools. onCreate looks up eight buttons from the layout and only then
 * calls bindListeners, which gives each button a click handler that opens another screen. Most
 * targets are opened through their own static launch method, the download test goes through its
 * startActivity helper, and the exam-details entry goes through ActivityUtil with a bundle.
 */
package com.galnerex.caidou.ui.develop;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.galnerex.caidou.ui.test.TestDownLoadActivity;
import com.galnerex.caidou.ui.work.BrowserActivity;
import com.galnerex.caidou.utils.H5PathUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.utils.ActivityUtil;

public class DevelopActivity extends ToolbarActivity {

  private Toolbar toolbar;

  private Button switchInfoUrlButton;
  private Button downloadButton;
  private Button skinPeelerButton;
  private Button mockViewButton;
  private Button tpViewButton;
  private Button tpInfoButton;
  private Button enterCountlyButton;
  private Button customToolbarButton;

  /**
   * Must run only after every button field has been assigned in onCreate, because each line
   * dereferences one of those fields.
   */
  private void bindListeners() {
    switchInfoUrlButton.setOnClickListener(view -> SwitchInfoUrlActivity.launch(this));
    downloadButton.setOnClickListener(view -> TestDownLoadActivity.startActivity(this));
    skinPeelerButton.setOnClickListener(view -> SkinPeelerActivity.launch(this));
    mockViewButton.setOnClickListener(view -> MockViewActivity.launch(this));
    tpViewButton.setOnClickListener(view -> TPActivity.launch(this));
    // Opens the in-app browser on an exam-details page: the address built by H5PathUtils with an
    // empty second argument is put in a fresh bundle under the key "URL".
    tpInfoButton.setOnClickListener(view -> {
      Bundle bundle = new Bundle();
      bundle.putString("URL", H5PathUtils.h5ExamDetails(this, ""));
      ActivityUtil.startActivity(this, BrowserActivity.class, bundle);
    });
    enterCountlyButton.setOnClickListener(view -> CountlyActivity.launch(this));
    customToolbarButton.setOnClickListener(view -> CustomToolbarActivity.launch(this));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop);
    toolbar = initToolbar(0, true);
    toolbar.setTitle("Developer");

    switchInfoUrlButton = (Button) findViewById(R.id.switch_info_url);
    downloadButton = (Button) findViewById(R.id.download);
    skinPeelerButton = (Button) findViewById(R.id.skin_peeler);
    mockViewButton = (Button) findViewById(R.id.mock_view);
    tpViewButton = (Button) findViewById(R.id.tp_view);
    tpInfoButton = (Button) findViewById(R.id.tp_info);
    enterCountlyButton = (Button) findViewById(R.id.enter_countly);
    customToolbarButton = (Button) findViewById(R.id.custom_toolbar);

    // Kept last so that all eight buttons found above are non-null when listeners are attached.
    bindListeners();
  }
}
