/*
 * Runs the first registration screen, where the user enters a phone number. A tap on the register
 * button trims the number and checks it with MobileUtil, and only a valid number is sent as a
 * verification code request with the "reg" purpose. The request's callbacks come back to this
 * activity: a failure message is shown in the error line, and a success opens RegisterOneActivity
 * with the number under the "MOBILE" extra. A tap on the rules text opens the agreement page in
 * WebViewActivity.
 */
package com.galnerex.caidou.ui.login.regist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.ui.WebViewActivity;
import com.galnerex.caidou.utils.ActivityUtil;

/**
 * @描述 注册第一步
 */
public class RegisterActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private EditText mMobileView;
    private TextView mErrorMsgView;
    private TextView mRegisterView;
    private RequestUtil mRequestUtil;
    private String mMobileId;
    private TextView mCaidouRuleView;

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected String[] getNeedPermissions() {
        // No runtime permissions are requested, so the two permission callbacks above stay empty.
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
        setContentView(R.layout.activity_register);
        mMobileView = (EditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mRegisterView = (TextView) findViewById(R.id.tv_register);
        mCaidouRuleView = (TextView) findViewById(R.id.caidou_rule);
        mRegisterView.setOnClickListener((view) -> {
            clickEvent(view);
        });
        initTitle();
        initRequest();
        mCaidouRuleView.setText(AppConfigure.service_text);
        mCaidouRuleView.setOnClickListener((view) -> {
            WebViewActivity.startActivity(this,"http://data.english-app.example/agreement/nb70plm8791289asja/agreement.html","");
        });
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this,"");
    }

    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        // Registering this activity as the callback routes the results of
        // sendGetVerificationCodeRequest to onFaild and onSuccessful below.
        mRequestUtil.mOnHttpCallBack = this;
    }

    void clickEvent(View v) {
        // The error line is hidden first so a stale message does not stay next to a new attempt.
        mErrorMsgView.setVisibility(View.INVISIBLE);
        // The trimmed number is kept in a field so that onSuccessful forwards the number that was
        // checked and sent, even if the text is edited while the request is pending.
        mMobileId = mMobileView.getText().toString().trim();
        boolean isMobile = MobileUtil.isMobile(mMobileId);
        if (isMobile) {
            mRequestUtil.sendGetVerificationCodeRequest(mMobileId,"reg");
        } else {
            //输入不正确
            mErrorMsgView.setVisibility(View.VISIBLE);
            mErrorMsgView.setText(getResources().getString(R.string.no_mobile));
        }
    }


    @Override
    public void onFaild(String msg) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(msg);
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // Any success advances, whatever its type, because the only request this screen sends is
        // the code request.
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE", mMobileId);
        ActivityUtil.startActivity(this, RegisterOneActivity.class, bundle);
    }
}
