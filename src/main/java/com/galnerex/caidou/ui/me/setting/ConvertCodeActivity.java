/*
 * Lets the user type a redeem code of up to seven characters and submit it through RequestUtil,
 * whose results arrive in onSuccessful or onFaild. A successful redeem triggers a user-info
 * request; its reply is stored in Student, the VIP flag is written, a static flag on
 * AppHomeActivity is set, and the screen finishes. Errors appear in a text view that is hidden
 * again on the next tap, and the back key logs out instead of closing the screen.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.ui.b.b_2;
import com.example.ui.d.DensityUtils;
import com.example.ui.d.ViewHeightManager;
import com.example.ui.widget.ClearEditText;
import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.utils.ActivityUtil;

public class ConvertCodeActivity extends BaseActivity implements RequestUtil.OnHttpCallBack
{
    private ClearEditText  mCodeEditView;
    private TitleBar       mTitleBarView;
    private RequestUtil    mRequestUtil;
    private b_2 mUserInformation;
    private TextView       mCompeleteView;
    private TextView       mErrorMsgView;
    /**
     * This one value drives the input length filter, the button-height switch and the submit
     * check.
     */
    private int mCodeLength = 7;


    @Override
    protected String[] getNeedPermissions()
    {
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess()
    {

    }

    @Override
    protected void permissionGrantedFail()
    {

    }

    @Override
    protected boolean isStateColor()
    {
        return false;
    }

    @Override
    protected View initSkinView()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_code);
        mTitleBarView = (TitleBar) findViewById(R.id.title_bar);
        mCodeEditView = (ClearEditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mCompeleteView = (TextView) findViewById(R.id.tv_compelete);
        mCompeleteView.setOnClickListener(view -> clickEvent(view));

        initTitle();
        initView();
        initRequest();
    }

    private void initRequest()
    {
        mUserInformation = Student.GetInstance().GetDescription(this);
        mRequestUtil = RequestUtil.newInstance();
        // Registers this activity for the request results; it must be set before clickEvent can
        // send anything.
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initTitle()
    {
        TitleBarHelper.setup(this, "");
    }

    private void initView()
    {
        // The filter caps input at 7 characters, so the later length checks are effectively
        // equality tests.
        mCodeEditView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mCodeLength)  });//此过滤器设置长度
        mCodeEditView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Both branches compute the same height; below 7 characters the two-argument
                // setHeight is used, and at 7 the overload that also takes this activity is used.
                if (s.length() < mCodeLength) {
                    if (mCompeleteView != null) {
                        int height = DensityUtils.dp2px(ConvertCodeActivity.this, AppConfigure.button_height);
                        ViewHeightManager.getInstance().setHeight(mCompeleteView, height);
                    }
                } else {
                    if (mCompeleteView != null) {
                        int height = DensityUtils.dp2px(ConvertCodeActivity.this, AppConfigure.button_height);
                        ViewHeightManager.getInstance().setHeight(ConvertCodeActivity.this, mCompeleteView, height);
                    }

                }
            }
        });
    }

    void clickEvent(View view) {
        mErrorMsgView.setVisibility(View.INVISIBLE);
        // Trimmed before the check, so "AB12CD " becomes 6 characters and nothing is sent, with no
        // message shown.
        String  str = mCodeEditView.getText().toString().trim();
        if (str.length() >= mCodeLength) {
            mRequestUtil.sendUseRedeemCode(mUserInformation.getToken(), str);
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object object)
    {
        // The redeem result is chained: once the code is accepted, fresh user info is requested
        // with the same token, and that reply comes back through the branch below.
        if (requestType.equals(RequestTypeEnum.USEREDEEMCODE)) {
            mRequestUtil.sendUpdateUserInfoRequest(mUserInformation.getToken());
        }
        if (requestType.equals(RequestTypeEnum.GET_USER_INFO)) {
            Student.GetInstance().SetDescription(this, (b_2) object);
            // The VIP flag is stored as true only when field a of the returned object equals 1.
            SharedPreferencesUtilsManager.writeVipState(((b_2) object).a == 1);
            AppHomeActivity.setRedeemCodeSuccessInStudentHomeActivity=true;
            finish();

        }
    }

    @Override
    public void onFaild(String errorMsg)
    {
        // Shows the server's message; clickEvent hides it again on the next attempt.
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(errorMsg);
    }




    //重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and triggers logout, so it never simply returns to the previous
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.logout(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
