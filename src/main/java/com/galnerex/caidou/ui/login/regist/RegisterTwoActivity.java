/*
 * Runs the final registration step, where the user sets a password for the number and code passed
 * in the "MOBILE" and "CODE" extras. A tap on the register button trims the password and shows the
 * error line if its length is outside 6 to 12. Otherwise it sends the register request with the
 * number, password and code. The right-hand icon on the password field toggles the text between
 * masked and visible. On success the app returns to LoginActivity as a new task, which drops the
 * registration screens.
 */
package com.galnerex.caidou.ui.login.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.EditTextPassword;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.ui.LoginActivity;

/**
 * @描述 注册第三步 设置密码
 */
public class RegisterTwoActivity extends BaseActivity implements EditTextPassword.OnDrawableRightClickListener, RequestUtil.OnHttpCallBack {
    private EditTextPassword mPasswordView;
    private TextView mErrorMsgView;
    private TextView mRegisterView;
    /**
     * Decides what the next icon click does: while true it switches to masked input with the off
     * icon, and while false to visible input with the open icon.
     */
    private boolean mIsOpenShow = true;
    private RequestUtil mRequestUtil;
    private String mMobileId;
    private String mVerficationCode;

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
        return mRegisterView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        mPasswordView = (EditTextPassword) findViewById(R.id.password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mRegisterView = (TextView) findViewById(R.id.tv_register);
        mRegisterView.setOnClickListener((view) -> {
            clickEvent();
        });
        initTitle();
        initRequest();
        initView();
    }

    private void initView() {
        mMobileId = getIntent().getStringExtra("MOBILE");
        mVerficationCode = getIntent().getStringExtra("CODE");
        // getStringExtra returns null for an extra that was not supplied, and those nulls would be
        // passed on to sendRegisterRequest.
        mPasswordView.setDrawableRightListener(this);
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "", "");
    }

    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        // Sets this activity as the callback so that register request results reach onFaild and
        // onSuccessful.
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onDrawableRightClick() {
        if (mIsOpenShow) {
            mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Flipping the flag after the change makes consecutive clicks alternate between the two
        // modes.
        mIsOpenShow = !mIsOpenShow;
    }

    void clickEvent() {
        mErrorMsgView.setVisibility(View.INVISIBLE);
        String password = mPasswordView.getText().toString().trim();
        // Length is checked after trimming, so 6 and 12 characters pass while 5 or 13 show the
        // error. Spaces at either end are neither counted nor sent.
        if (password.length() > 12 || password.length() < 6) {
            mErrorMsgView.setText("");
            mErrorMsgView.setVisibility(View.VISIBLE);
        } else {
            mRequestUtil.sendRegisterRequest(mMobileId,password,mVerficationCode);
        }
    }

    @Override
    public void onFaild(String msg) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText("");
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        ToastUtils.showShort(this,"注册成功，请登录");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task before LoginActivity starts,
        // so Back does not return to any registration screen; finish() then ends this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
