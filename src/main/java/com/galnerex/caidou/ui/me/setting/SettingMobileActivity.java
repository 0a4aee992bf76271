/*
 * Starts a change of the user's mobile number. When the user taps the button, the number is
 * checked with MobileUtil.isMobile and a verification code is requested for it with the
 * "changeMobile" purpose. On success, the same number is passed on to SettingMobileOneActivity
 * under the key "MOBILE". On failure, the error text appears under the field.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.d.SkinManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.utils.ActivityUtil;

public class SettingMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private EditText mMobileView;
    private TextView mBangDingView;
    private TextView mErrorMsgView;

    /**
     * Saved on each tap so that onSuccessful passes on the exact number that was sent.
     */
    private String mMobile;
    private RequestUtil mRequestUtil;

    private void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "");
    }

    private void setListener() {
        mBangDingView.setOnClickListener(view -> {
            mErrorMsgView.setVisibility(View.INVISIBLE);
            mMobile = mMobileView.getText().toString().trim();
            // An invalid number shows the error and sends no request.
            if(MobileUtil.isMobile(mMobile)) {
                mRequestUtil.sendGetVerificationCodeRequest(mMobile, "changeMobile");
            } else {
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText("");
            }
        });
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mobile);
        mMobileView = (EditText)findViewById(R.id.mobile);
        mErrorMsgView = (TextView)findViewById(R.id.error_msg);
        mBangDingView = (TextView)findViewById(R.id.tv_register);
        SkinManager.getInstance().setButtonBackground(this, mBangDingView);
        // The listener is set before initRequest, but it only uses mRequestUtil when tapped, after
        // onCreate has finished.
        setListener();
        initTitle();
        initRequest();
    }

    @Override
    public void onFaild(String error) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(error);
    }

    /**
     * 请求服务接口统一成功返回
     */
    @Override
    public void onSuccessful(RequestTypeEnum type, Object result) {
        //跳转下一个页面
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE", mMobile);
        // Opens the next step with startActivityWithFinish, passing the number in the bundle.
        ActivityUtil.startActivityWithFinish(this, SettingMobileOneActivity.class, bundle);
    }


    @Override
    protected View initSkinView() {
        return mBangDingView;
    }
}
