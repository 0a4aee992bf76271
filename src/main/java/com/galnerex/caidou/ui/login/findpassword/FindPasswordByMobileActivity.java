/*
 * Second step of password recovery: it shows the masked number passed in as MOBILE, starts a
 * resend countdown, and sends the entered code to be checked. Each code delivered by the input
 * view is stored and sent with the number and the getpass purpose. A COMPARE_VERIFICATION_CODE
 * success carries a token and a uid, which go to ResetPasswordActivity together with the number
 * and the code. Any request failure clears the code box. Tapping the timer label requests a new
 * code and restarts the countdown.
 */
package com.galnerex.caidou.ui.login.findpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.utils.ActivityUtil;

public class FindPasswordByMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

	private TextView mMobileIdView;

	private ZFBPasswordView mZFBFillBlankView;

	private TextView mErrorMsgView;

	private RequestUtil mRequestUtil;

	private String mMobileId;

	/**
	 * Set on each input so that onSuccessful can pass on the code that was just compared.
	 */
	private String mVerifationCode;

	/**
	 * Holds the most recently started countdown; onDestroy cancels it and clears the reference.
	 */
	private CountsDownTimer mTimer;

	private TextView mTimerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_by_mobile);
		mMobileIdView = (TextView) findViewById(R.id.mobile_ID);
		mZFBFillBlankView = (ZFBPasswordView) findViewById(R.id.msg_code);
		mTimerView = (TextView) findViewById(R.id.timer);
		mErrorMsgView = (TextView) findViewById(R.id.error_msg);
		initTitle();
		initRequest();
		initView();

	}
	
	private void initTitle(){
		TitleBar.setup(this, "");
	}

	private void initRequest(){
		mRequestUtil = RequestUtil.newInstance();
		mRequestUtil.mOnHttpCallBack = this;
	}

	private void initView(){
		// The countdown starts as soon as the screen opens, because the previous screen has
		// already requested a code.
		startTimer();
		mMobileId = getIntent().getStringExtra("MOBILE");
		mMobileIdView.setText(convertMobile(mMobileId));
		
		mZFBFillBlankView.setInputCallback(password -> {
			// The code is stored before it is compared, so it is available when the success
			// callback arrives.
			mVerifationCode = password;
			compareVerificationCode(password);
		});

		mTimerView.setOnClickListener(view -> {
			// A resend reuses the getpass purpose and restarts the countdown immediately, without
			// waiting for the request's result.
			mRequestUtil.sendGetVerificationCodeRequest(mMobileId, "getpass");
			startTimer();
		});
	}

	private void compareVerificationCode(String verificationCode){
		mRequestUtil.sendCompareVerificationCodeRequest(mMobileId, verificationCode, "getpass");
	}

	private String convertMobile(String mobile){
		
		// Null, empty, or numbers of 6 characters or fewer are returned unchanged.
		if(TextUtils.isEmpty(mobile) || mobile.length()<=6){
			return mobile; 
		}
		StringBuilder  mobileStringBuffer = new StringBuilder();
		for(int i = 0; i< mobile.length(); i++){
			char ch = mobile.charAt(i);
			// Indexes 3 to 6 are masked: 13812345678 becomes 138****5678.
			if(i >= 3 && i <= 6){
				mobileStringBuffer.append('*');
			}else{
				mobileStringBuffer.append(ch);
			}
		}
		
		return mobileStringBuffer.toString();
	}
	
	private void startTimer(){
		// The timer gets one color while counting and another once it has finished.
		int countingColor = getResources().getColor(R.color.list_font);
		int finishedColor = getResources().getColor(R.color.colorAccent);
		mTimer =  new CountsDownTimer(this, mTimerView, countingColor, finishedColor);
		mTimer.start();
	}
	
	@Override
	protected boolean isStateColor() {
		return false;
	}
	
	@Override
	protected View initSkinView() {
		return null;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onFaild(String errorDetail) {
		// Clearing the code box lets the user type a fresh code after any failed request,
		// including a failed resend.
		mZFBFillBlankView.setText("");
		ToastUtils.showShort(this, "");
	}

	@Override
	public void onSuccessful(RequestTypeEnum type, Object data) {
		if(type.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE)){
			String dataStr = data.toString();
			// The data is split on "###" into a token and a uid; for example "abc###42" gives
			// TOKEN abc and UID 42.
			String token_uid_array[] = dataStr.split("###");
			Bundle bundle = new Bundle();
			bundle.putString("TOKEN", token_uid_array[0]);
			bundle.putString("UID", token_uid_array[1]);
			bundle.putString("MOBILE", mMobileId);
			// The code just compared and the number are passed along with the token and uid for
			// the reset step.
			bundle.putString("CODE", mVerifationCode);
			ActivityUtil.startActivityWithFinish(FindPasswordByMobileActivity.this, ResetPasswordActivity.class, bundle);
		}
	}
}
