package com.galnerex.caidou.ui;

import com.galnerex.caidou.ui.login.login.BaseLoginActivity;

/**
 * 登录页
 */
public class LoginActivity extends BaseLoginActivity {
}
