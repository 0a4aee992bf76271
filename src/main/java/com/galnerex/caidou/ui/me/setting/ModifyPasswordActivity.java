/*
 * Lets the signed-in user change their password. Two password fields each have an eye icon that
 * switches between hidden and visible text, and a submit control checks the new password's length
 * before sending old and new passwords through RequestUtil. Results come back through the
 * OnHttpCallBack methods: success shows a toast and closes the screen, and failure shows the error
 * under the fields. onCreate binds the views first, then initRequest sets up the user info and
 * request helper that the submit handler reads later.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ui.d.SkinManager;
import com.example.ui.widget.EditTextPassword;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;

/**
 * 更改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private EditTextPassword mOldPasswordView;
    private EditTextPassword mNewPasswordView;
    private TextView mErrorMsgView;
    private TextView mModifyView;

    private RequestUtil mRequestUtil;
    private com.example.ui.b.b_2 mUserInformation;
    /**
     * Each flag records whether its field currently shows plain text. The starting values match
     * initView, where the old field starts visible and the new field starts hidden, and the toggle
     * handlers rely on the flag to choose the next state.
     */
    private boolean mOldOpenState = true;
    private boolean mNewOpenState = false;

    /**
     * Loads the stored user description, whose token and user id are sent on submit, and registers
     * this activity to receive RequestUtil's results.
     */
    private void initRequest() {
        mUserInformation = Student.GetInstance().GetDescription(this);
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initTitle() {
        com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "");
    }

    /**
     * Gives each field the icon and input type that match its flag's starting value.
     */
    private void initView() {
        //初始化
        mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
        mOldPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
        mNewPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    private void setListener() {
        //小眼睛是否显示密码
        mOldPasswordView.setDrawableRightListener(() -> {
            // Trace: the old field starts with the flag true, so the first tap hides the text,
            // shows the off icon and sets the flag to false, and the next tap reverses that.
            if(mOldOpenState) {
                mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
                mOldPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
                mOldPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            mOldOpenState = !mOldOpenState;
        });
        //小眼睛是否显示密码
        mNewPasswordView.setDrawableRightListener(() -> {
            if(mNewOpenState) {
                mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
                mNewPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
                mNewPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            mNewOpenState = !mNewOpenState;
        });
        //发送修改密码
        mModifyView.setOnClickListener(v -> {
            // Clears any earlier error before checking again, so an old message does not stay on
            // screen.
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String oldPassword = mOldPasswordView.getText().toString().trim();
            String newPassword = mNewPasswordView.getText().toString().trim();
            // The check uses the trimmed length, so "  abc123  " counts as 6 and is sent, while 5
            // or 13 characters shows the error and sends nothing. The old password is not checked
            // here.
            if(newPassword.length() >= 6 && newPassword.length() <=12) {
                mRequestUtil.sendModifyPasswordByOldPassRequest(mUserInformation.getToken(), mUserInformation.getUserId(), oldPassword, newPassword);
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
        setContentView(R.layout.activity_modify_password);
        mOldPasswordView = (EditTextPassword)findViewById(R.id.old_password);
        mNewPasswordView = (EditTextPassword)findViewById(R.id.new_password);
        mErrorMsgView = (TextView)findViewById(R.id.error_msg);
        mModifyView = (TextView)findViewById(R.id.tv_register);
        SkinManager.getInstance().setButtonBackground(this, mModifyView);
        initTitle();
        initRequest();
        initView();
        setListener();
    }

    @Override
    public void onFaild(String error) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        if(error != null) {
            mErrorMsgView.setText(error);
        }
    }

    /**
     * 请求服务接口统一成功返回
     */
    @Override
    public void onSuccessful(RequestTypeEnum type, Object result) {
        // The request type and result are ignored: any successful reply shows a toast and closes
        // the screen.
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    protected View initSkinView() {
        return mModifyView;
    }
}
