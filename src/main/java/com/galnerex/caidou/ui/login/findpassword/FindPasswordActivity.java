/*
 * First step of mobile password recovery: it checks the typed number and then chains two requests
 * through a RequestUtil whose callback is this activity. A tap on the find button trims the input
 * and shows an error if MobileUtil rejects it; otherwise it asks the server whether the number is
 * bound. A COMPARE_BIND_PHONE success triggers a verification-code request for the same stored
 * number. A GET_VERIFICATION_CODE success passes that number as MOBILE to
 * FindPasswordByMobileActivity. The failure text from either request is shown in the error label.
 */
package com.galnerex.caidou.ui.login.findpassword;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.utils.ActivityUtil;

public class FindPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

	private EditText mMobileView;

	private TextView mErrorMsgView;

	private TextView mFindView;

	private TextView mFindByEmailView;

	private RequestUtil mRequestUtil;

	/**
	 * The trimmed number saved on tap; both later request steps and the MOBILE extra read it, so
	 * it is set before the first request is sent.
	 */
	private String mMobileID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		mMobileView = (EditText) findViewById(R.id.mobile);
		mErrorMsgView = (TextView) findViewById(R.id.error_msg);
		mFindView = (TextView) findViewById(R.id.tv_find);
		mFindByEmailView = (TextView) findViewById(R.id.tv_find_by_email);
		mFindByEmailView.setOnClickListener(view -> clickEvent(view));
		mFindView.setOnClickListener(view -> clickEvent(view));
		initTitle();
		// Registers this activity as the request callback before any click can send a request.
		initRequest();
		initView();
	}
	
	private void initRequest(){
		mRequestUtil = RequestUtil.newInstance();
		mRequestUtil.mOnHttpCallBack = this;
	}
	
	private void initTitle(){
		TitleBar.setup(this, "");
	}

	private void initView(){
		if ("".equals("")) {
			mFindByEmailView.setVisibility(View.GONE);
		}
		// The label text comes from the not_set_mobile string, rendered as HTML.
		mFindByEmailView
				.setText(Html.fromHtml(""+getString(R.string.not_set_mobile)+""));
	}

	/*
     * 方法描述：事件处理
     */
	void clickEvent(View v)
	{
		int id = v.getId();
		if (id == R.id.tv_find_by_email)
		{
			ActivityUtil.startActivity(this, FindByEmailActivity.class, null);
		}

		if (id == R.id.tv_find)
		{
			// Hidden with INVISIBLE rather than GONE, so the label keeps its space and the layout
			// does not shift when an error shows again.
			mErrorMsgView.setVisibility(View.INVISIBLE);
			mMobileID = mMobileView.getText().toString().trim();
			boolean isMobile = MobileUtil.isMobile(mMobileID);
			if (isMobile)
			{
				mRequestUtil.sendIsBindPhoneRequest(mMobileID);
			}
			else
			{
				mErrorMsgView.setVisibility(View.VISIBLE);
				mErrorMsgView.setText(getResources().getString(R.string.no_mobile));
			}
		}
	}

	@Override
	protected boolean isStateColor() {
		return false;
	}
	
	@Override
	protected View initSkinView() {
		// The find button is the view offered for skinning.
		return mFindView;
	}

	@Override
	public void onFaild(String errorDetail) {
		mErrorMsgView.setVisibility(View.VISIBLE);
		mErrorMsgView.setText(errorDetail);
	}

	@Override
	public void onSuccessful(RequestTypeEnum type, Object data) {
		if(type.equals(RequestTypeEnum.COMPARE_BIND_PHONE)){
			// The getpass purpose tag is the same one the next screen uses for resending and for
			// comparing the code.
			mRequestUtil.sendGetVerificationCodeRequest(mMobileID, "getpass");
		}else if(type.equals(RequestTypeEnum.GET_VERIFICATION_CODE)){
			Bundle bundle = new Bundle();
			bundle.putString("MOBILE", mMobileID);
			ActivityUtil.startActivity(this, FindPasswordByMobileActivity.class, bundle);
		}
	}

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
}
