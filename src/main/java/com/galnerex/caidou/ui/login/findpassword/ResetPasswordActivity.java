/*
 * Lets a user set a new password at the end of the forgot-password flow. onCreate binds the views
 * and registers this activity as the RequestUtil callback, then reads the token, user id, mobile
 * and code from the launching Intent. clickEvent checks the new password's length and sends it
 * with those four values in one reset request. The answer comes back through onFaild, which shows
 * the error label, or onSuccessful, which restarts the login screen in a fresh task.
 */
package com.galnerex.caidou.ui.login.findpassword;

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

public class ResetPasswordActivity
    extends BaseActivity implements EditTextPassword.OnDrawableRightClickListener, RequestUtil.OnHttpCallBack {

  /**
   * 密码框
   */
  private EditTextPassword mPasswordView;

  private TextView mErrorMsgView;

  /**
   * Holds which state the next tap on the right-hand icon switches to: true means the next tap
   * masks the text, false means it reveals it.
   */
  private boolean mIsOpenShow = true;

  private String mToken;

  private String mId;

  private String mMobileId;

  private String mVerficationCode;

  /**
   * 重置密码
   */
  private TextView mResetPasswordView;

  /**
   * 请求管理类
   */
  private RequestUtil mRequestUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    mPasswordView = (EditTextPassword) findViewById(R.id.password);
    mErrorMsgView = (TextView) findViewById(R.id.error_msg);
    mResetPasswordView = (TextView) findViewById(R.id.tv_resetPassword);
    mResetPasswordView.setOnClickListener(view -> clickEvent());
    initTitle();
    // clickEvent uses mRequestUtil, so it is created here inside onCreate, before any click on the
    // reset button can be handled.
    initRequest();
    initView();
  }

  @Override
  protected void permissionGrantedSuccess() {

  }

  @Override
  protected void permissionGrantedFail() {

  }

  @Override
  protected boolean isStateColor() {
    return false;
  }

  /**
   * 初始化标题
   */
  private void initTitle() {
    com.example.ui.widget.titleBar.TitleBarHelper.setup(this, "");
  }

  /**
   * 初始化请求
   */
  private void initRequest() {
    mRequestUtil = RequestUtil.newInstance();
    mRequestUtil.mOnHttpCallBack = this;
  }

  /**
   * 初始化界面
   */
  private void initView() {
    // Each extra is null when the launching Intent lacks that key, and the values are passed
    // unchanged to the reset request.
    mToken = getIntent().getStringExtra("TOKEN");
    mId = getIntent().getStringExtra("UID");
    mMobileId = getIntent().getStringExtra("MOBILE");
    mVerficationCode = getIntent().getStringExtra("CODE");
    mPasswordView.setDrawableRightListener(this);
  }

  /**
   * 响应点击事件
   */
  void clickEvent() {
    //隐藏错误信息提示框
    mErrorMsgView.setVisibility(View.INVISIBLE);

    //新密码
    String newPassword = mPasswordView.getText().toString().trim();
    // Length is counted after trim, and 6 to 12 characters inclusive pass: "abc12" (5) shows the
    // error label, while "abcdef" (6) sends the request. The same value fills both password
    // arguments.
    if (newPassword.length() <= 12 && newPassword.length() >= 6) {
      mRequestUtil.sendRetPasswordRequest(mToken, mId, mMobileId, mVerficationCode, newPassword,
          newPassword, "forgetPassword"
      );
    } else {
      mErrorMsgView.setText("");
      mErrorMsgView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 返回控件
   */
  @Override
  protected View initSkinView() {
    return mResetPasswordView;
  }

  @Override
  protected String[] getNeedPermissions() {
    return new String[0];
  }

  @Override
  public void onDrawableRightClick() {
    // Starting from true, the first tap masks the input and shows the off icon, then flips the
    // flag to false. The second tap reveals the text with the open icon.
    if (mIsOpenShow) {
      //隐藏密码
      mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
      mPasswordView.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
      );
    } else {
      //显示密码
      mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
      mPasswordView.setInputType(
          InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
      );
    }
    //反转标志
    mIsOpenShow = !mIsOpenShow;
  }

  @Override
  public void onFaild(String msg) {
    mErrorMsgView.setVisibility(View.VISIBLE);
    mErrorMsgView.setText("");
  }

  @Override
  public void onSuccessful(RequestTypeEnum typeEnum, Object object) {
    ToastUtils.showShort(this, "");

    //回到登录界面
    Intent intent = new Intent(this, LoginActivity.class);
    // NEW_TASK together with CLEAR_TASK removes this activity and every earlier one in the task,
    // so pressing back on the login screen cannot return to the reset flow.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }
}
