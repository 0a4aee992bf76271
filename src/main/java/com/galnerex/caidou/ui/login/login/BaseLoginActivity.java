/*
 * Abstract base for the login screen that builds the form, styles it and sends the login request.
 * onCreate binds the views, limits the phone field to 11 characters with a numeric keyboard and
 * masks the password. It then loads the logo from the configured URL with a bundled fallback,
 * registers itself as the RequestUtil callback and wires the forgot-password, register and login
 * buttons. A login tap validates both fields, sends the request and shows a loading dialog that
 * both onFaild and onSuccessful close. Only a LOGIN success stores the VIP flags and the student
 * profile and then opens HomeActivity.
 */
package com.galnerex.caidou.ui.login.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.d.DensityUtils;
import com.example.ui.d.SkinManager;
import com.example.ui.widget.VerificationEditView;
import com.example.ui.widget.b.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.ui.login.findpassword.FindPasswordActivity;
import com.galnerex.caidou.ui.login.regist.RegisterActivity;
import com.galnerex.caidou.utils.ActivityUtil;

/**
 * 登陆界面
 */
public abstract class BaseLoginActivity
    extends BaseActivity
    implements RequestUtil.OnHttpCallBack {

  /**
   * APP的logo
   */
  private SimpleDraweeView mAppLogoView;

  /**
   * 忘记密码
   */
  private TextView mLostPasswordView;

  /**
   * 注册
   */
  private TextView mRegistView;

  /**
   * 登陆
   */
  private TextView mLoginView;

  /**
   * 用户
   */
  private VerificationEditView mUsernameView;

  /**
   * 密码
   */
  private VerificationEditView mPasswordView;

  /**
   * 进度条加载框
   */
  private LoadingDialog mProgressDialog;

  /**
   * 请求管理类
   */
  private RequestUtil mRequestUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    mAppLogoView = (SimpleDraweeView) findViewById(R.id.app_logo);
    mLostPasswordView = (TextView) findViewById(R.id.lost_password);
    mRegistView = (TextView) findViewById(R.id.regist);
    mLoginView = (TextView) findViewById(R.id.bt_login);
    mUsernameView = (VerificationEditView) findViewById(R.id.username);
    mPasswordView = (VerificationEditView) findViewById(R.id.password);
    initSkin();
    initRequest();
    mProgressDialog = new LoadingDialog(this);
    mProgressDialog.setMessage("");
    setListener();
  }

  @Override
  protected void permissionGrantedSuccess() {

  }

  @Override
  protected void permissionGrantedFail() {

  }

  /**
   * 初始化皮肤
   */
  private void initSkin() {
    //手机号皮肤
    EditText phoneEditView = mUsernameView.getEditTextView();
    phoneEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
    // setFilters replaces any filters the field already had with this single cap, so the field
    // takes at most 11 characters.
    phoneEditView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

    //密码皮肤
    EditText passwordView = mPasswordView.getEditTextView();
    passwordView.setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    //默认图标初始化
    Drawable defaultDrawable = android.support.v4.content.ContextCompat.getDrawable(
        this, R.drawable.ic_skin_login_logo
    );
    // The bundled ic_skin_login_logo drawable is passed as the default image for the remote logo
    // at AppConfigure.logo_login_url.
    com.example.ui.d.ImageLoader.getInstance().displayImage(mAppLogoView, AppConfigure.logo_login_url, defaultDrawable);
    //按钮形状
    SkinManager.getInstance().setButtonBackground(this, mLoginView, DensityUtils.dp2px(this, AppConfigure.button_height));
  }

  /**
   * 初始化请求
   */
  private void initRequest() {
    mRequestUtil = RequestUtil.newInstance();
    mRequestUtil.mOnHttpCallBack = this;
  }

  /**
   * 设置监听事件
   */
  private void setListener() {
    //找回密码
    mLostPasswordView.setOnClickListener(v -> {
      ActivityUtil.startActivity(this, FindPasswordActivity.class, null);
    });

    //注册
    mRegistView.setOnClickListener(v -> {
      ActivityUtil.startActivity(this, RegisterActivity.class, null);
    });

    //登陆
    mLoginView.setOnClickListener(v -> {
      //用户名
      String username = mUsernameView.getEditTextView().getText().toString().trim();
      //密码
      String password = mPasswordView.getEditTextView().getText().toString().trim();
      // Both fields are trimmed first, so input made only of spaces counts as empty and gets the
      // empty-fields dialog.
      if (!username.isEmpty() && !password.isEmpty()) {
        // This is the same 6 to 12 inclusive rule as the reset screen: a 13-character password
        // opens a dialog and returns before any request is sent.
        if (password.length() < 6 || password.length() > 12) {
          DialogUtils.createStandardDialog(this, "",
              "", "", "", (dialog, which) -> {
              });
          return;
        }
        // The request is sent first and the loading dialog is shown after it. The result arrives
        // in onFaild or onSuccessful, and each of them closes the dialog.
        mRequestUtil.sendLoginRequest(username, password);
        //加载进度框
        DialogUtils.showLoadingDialog(this, "");
      } else {
        DialogUtils.createStandardDialog(this, "",
            "\u8d26\u53f7\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",
            "", "", (dialog, which) -> {
            }
        );
      }
    });
  }

  /**
   * 主皮肤填充控件
   */
  @Override
  protected View initSkinView() {
    return mLoginView;
  }

  @Override
  public void onFaild(String msg) {
    // The loading dialog is closed first so that the failure dialog carrying msg is the one left
    // on screen.
    DialogUtils.closeLoadingDialog();
    DialogUtils.createStandardDialog(this, "", msg, "", "", (dialog, which) -> {
    });
  }

  @Override
  public void onSuccessful(RequestTypeEnum typeEnum, Object object) {
    //关闭进度加载框
    DialogUtils.closeLoadingDialog();

    //登录完成
    if (typeEnum.equals(RequestTypeEnum.LOGIN)) {
      // The cast is done only on the LOGIN branch. If the result were of another class, it would
      // throw ClassCastException here.
      com.example.ui.b.b_2 u = (com.example.ui.b.b_2) object;
      //记录会员信息
      SharedPreferencesUtilsManager.writeVipState((u.a == 1));
      // Every successful login resets these two dialog flags to true and false, whatever they held
      // before.
      SharedPreferencesUtilsManager.writeIsShowVipDig(true);
      SharedPreferencesUtilsManager.writeIsShowVipDig2(false);

      //保存学生信息
      Student student = Student.GetInstance();
      // The shared Student instance is filled from the login result before the jump to
      // HomeActivity.
      student.SetDescription(this, u);

      //跳转到HomeActivity中
      ActivityUtil.startActivityWithFinish(this, HomeActivity.class, null);
    }
  }
}
