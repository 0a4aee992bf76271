/*
 * Shows the email recovery layout under a title bar; it lists no permissions, offers no view for
 * skinning, and both permission callbacks do nothing.
 */
package com.galnerex.caidou.ui.login.findpassword;

import android.os.Bundle;
import android.view.View;

import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;

public class FindByEmailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_by_email);
		initTitle();
	}
	
	private void initTitle(){
		TitleBar.setup(this, "");
	}

	@Override
	protected boolean isStateColor() {
		return false;
	}

	@Override
	protected View initSkinView() {
		// No view is offered for skinning here, unlike the find button in FindPasswordActivity.
		return null;
	}

	@Override
	protected String[] getNeedPermissions() {
		// An empty array means no runtime permissions are listed for this screen.
		return new String[0];
	}

	@Override
	protected void permissionGrantedSuccess() {

	}

	@Override
	protected void permissionGrantedFail() {

	}
}
