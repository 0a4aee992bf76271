/*
 * Runs the second registration step, where the user types the SMS code for the number received in
 * the "MOBILE" extra. A countdown starts on the timer view when the screen opens, and tapping that
 * view requests a new code and restarts the countdown. When the code input reports a code, the
 * code is stored and sent for comparison. Both the resend and the compare requests report to this
 * activity, and only a successful comparison moves on to RegisterTwoActivity with the number and
 * code. A failure clears the code input.
 */
package com.galnerex.caidou.ui.login.regist;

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

/**
 * @描述 注册第二步 验证验证码
 */

public class RegisterOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private TextView mMobileIdView;
    private ZFBPasswordView mZFBFillBlankView;
    private TextView mErrorMsgView;
    private TitleBar mTitleBarView;
    private TextView mTimerView;
    private CountsDownTimer mTimer;
    private RequestUtil mRequestUtil;
    private String mMobileId;
    private String mVerifationCode;

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        mMobileIdView = (TextView) findViewById(R.id.mobile_ID);
        mZFBFillBlankView = (ZFBPasswordView) findViewById(R.id.msg_code);
        mTitleBarView = (TitleBar) findViewById(R.id.title_bar);
        mTimerView = (TextView) findViewById(R.id.timer);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        initTitle();
        initRequest();
        initView();
    }

    private void initView() {
        startTimer();
        mMobileId = getIntent().getStringExtra("MOBILE");
        // The number is shown masked by convertMobile, while the unmasked value in mMobileId is
        // what the requests use.
        mMobileIdView.setText(convertMobile(mMobileId));
        mZFBFillBlankView.setInputCallback((code) -> {
            // The code is kept so that onSuccessful can forward the code that was sent for
            // comparison.
            mVerifationCode = code;
            compareVerificationCode(code);
        });
        mTimerView.setOnClickListener((view) -> {
            mRequestUtil.sendGetVerificationCodeRequest(mMobileId,"reg");
            startTimer();
        });
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "", "");
    }

    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void startTimer() {
        int countingColor = getResources().getColor(R.color.list_font);
        int finishedColor = getResources().getColor(R.color.colorAccent);
        // Each call builds a new timer and stores it in mTimer, so onDestroy acts on the one
        // started last. The counting and finished colours are passed in together with the view
        // that the timer drives.
        mTimer = new CountsDownTimer(this,mTimerView,countingColor,finishedColor);
        mTimer.start();
    }

    //验证验证码
    private void compareVerificationCode(String code) {
        mRequestUtil.sendCompareVerificationCodeRequest(mMobileId,code,"reg");
    }

    /**
     * Masks the characters at indexes 3 to 6: for example, 13812345678 becomes 138****5678, and a
     * 7-character input such as 1234567 gives 123****. Null or empty input, or input of 6
     * characters or fewer, is returned unchanged.
     */
    private String convertMobile(String mobile){
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mobile.length(); i++) {
                char c = mobile.charAt(i);
                if (i >= 3 && i <= 6) {
                    stringBuilder.append('*');
                } else {
                    stringBuilder.append(c);
                }
            }
            mobile = stringBuilder.toString();
        }
        return mobile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer held in mTimer when the screen closes; the null check covers a timer
        // that was never created or was already cleared.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onFaild(String msg) {
        // Clearing the input lets the user type the code again after any failed request.
        mZFBFillBlankView.setText("");
        ToastUtils.showShort(this,"");
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // The type check matters because a successful resend request also lands here, and only
        // COMPARE_VERIFICATION_CODE should lead to the password step.
        if(type.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE)){
            Bundle bundle = new Bundle();
            bundle.putString("MOBILE",mMobileId);
            bundle.putString("CODE",mVerifationCode);
            ActivityUtil.startActivityWithFinish(this,RegisterTwoActivity.class,bundle);
        }
    }
}
