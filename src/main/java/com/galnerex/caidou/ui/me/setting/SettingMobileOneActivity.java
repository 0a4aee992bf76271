/*
 * Shows a masked copy of the mobile number passed in the intent, starts a resend countdown and
 * waits for the user to type a verification code into a code-entry view. When the entry view
 * reports a finished code, the code goes to the server with the stored token and the raw number,
 * through a RequestUtil whose callback is this activity. A BANGDING_MOBILE success saves the
 * returned number into the stored user description, raises a settings flag and closes the screen.
 * A failure clears the entry and shows the message. initRequest must run before initView, because
 * the listeners set up there use the request helper and the user data.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.entity.data.UserInfoData;

public class SettingMobileOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private TitleBar mTitleBarView;
    private TextView mMobileIdView;
    private ZFBPasswordView mZFBFillBlankView;
    /**
     * Loaded once in initRequest; its token goes with every compare request and its mobile is
     * overwritten on success.
     */
    private com.example.ui.b.b_2 mUserInformation;
    private TextView mErrorMsgView;
    private RequestUtil mRequestUtil;
    /**
     * Raw number from the MOBILE extra; requests use this value while only the masked form is
     * displayed.
     */
    private String mMobileId;
    private String mVerifationCode;
    private TextView mTimerView;
    /**
     * Countdown bound to mTimerView; each startTimer call replaces it, and onDestroy cancels
     * whichever instance is current.
     */
    private CountsDownTimer mTimer;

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
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mobile_one);
        mMobileIdView = (TextView) findViewById(R.id.mobile_ID);
        mZFBFillBlankView = (ZFBPasswordView) findViewById(R.id.msg_code);
        mTitleBarView = (TitleBar) findViewById(R.id.title_bar);
        mTimerView = (TextView) findViewById(R.id.timer);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        initTitle();
        // Must come before initView, since the code listener and the resend click both call
        // mRequestUtil and need mUserInformation's token.
        initRequest();
        initView();
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "");
    }

    private void initView() {
        // The countdown starts as soon as the screen opens, before any resend click.
        startTimer();
        mMobileId = getIntent().getStringExtra("MOBILE");
        mMobileIdView.setText(convertMobile(mMobileId));
        mZFBFillBlankView.setInputCallback(new ZFBPasswordView.OnInputFinishListener() {
            @Override
            public void onFinish(String code) {
                mVerifationCode = code;
                // Each completed entry sends a compare request at once; there is no separate
                // confirm step.
                compareVerificationCode(code);
            }
        });
        mTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the code for the same unmasked number with the changeMobile purpose,
                // then restarts the countdown.
                mRequestUtil.sendGetVerificationCodeRequest(mMobileId, "changeMobile");
                startTimer();
            }
        });
    }

    private void initRequest() {
        mUserInformation = Student.GetInstance().GetDescription(this);
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }
    private void compareVerificationCode(String code) {
        mRequestUtil.sendCompareVerificationCodeToBangDingMobileRequest(mUserInformation.getToken(), mMobileId, code);
    }

    @Override
    public void onSuccessful(RequestTypeEnum action, Object response) {
        // Only a BANGDING_MOBILE reply carrying UserInfoData is acted on; any other action or
        // payload is ignored and the screen stays open.
        if (RequestTypeEnum.BANGDING_MOBILE.equals(action)&& response instanceof UserInfoData) {
            UserInfoData res = (UserInfoData) response;
            mUserInformation.setMobile(res.getMobile());
            Student.GetInstance().SetDescription(this, mUserInformation);
            // Raises the static sUpdateStudentInfo flag on BaseSettingActivity before this screen
            // finishes.
            BaseSettingActivity.sUpdateStudentInfo=true;
            ToastUtils.showShort(this, "");
            finish();
        }
    }

    @Override
    public void onFaild(String errorMsg) {
        // Clearing the entry lets the user type a fresh code, which fires onFinish and a new
        // compare request.
        mZFBFillBlankView.setText("");
        ToastUtils.showShort(this,errorMsg);
    }

    // Masks the characters at positions 3 to 6 of the mobile number with '*'
    private String convertMobile(String mobile) {
        // Null, empty or short values come back unchanged. Example: 13812345678 becomes
        // 138****5678, and a 7-character value keeps only its first three characters visible.
        if (TextUtils.isEmpty(mobile) || mobile.length()<=6) {
            return mobile;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mobile.length(); i++) {
            char c = mobile.charAt(i);
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void startTimer(){


        // Separate colours for the timer text while counting and after it finishes.
        int countingColor = getResources().getColor(R.color.list_font);
        int finishedColor = getResources().getColor(R.color.colorAccent);
        mTimer = new CountsDownTimer(this, mTimerView, countingColor, finishedColor);
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current countdown so it stops updating mTimerView once the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

        }
    }
}
