/*
 * Uses the base settings page and adds no extra views.
 */
package com.galnerex.caidou.ui.me.setting;

/**
 * 设置页：头像、姓名、手机、密码、缓存、关于、退出
 */
public class SettingActivity extends BaseSettingActivity {

    @Override
    protected void baseInitView() {
    }
}
