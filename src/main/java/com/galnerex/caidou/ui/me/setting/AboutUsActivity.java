/*
 * Shows the app's about page: a logo loaded from a configured URL, the guest text, and the app
 * name followed by the version name read from the package manager.
 */
package com.galnerex.caidou.ui.me.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.d.ImageLoader;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.core.AppConfigure;

public class AboutUsActivity extends BaseActivity
{
    private TextView         mVersionView;
    private SimpleDraweeView mAppIconView;
    private TextView         mGuestInfoView;

    private void initTitle()
    {
        TitleBarHelper.setupWithoutBack(this, AppConfigure.aboutus_text);
    }

    /**
     * 获取版本号
     */
    public String getAppVersionName(Context context)
    {
        // Returns "" when the package lookup throws, or when versionName is null or empty;
        // exceptions are swallowed, so callers only see an empty string.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {

        }
        return versionName;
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
        setContentView(R.layout.activity_about_us);

        mVersionView = (TextView) findViewById(R.id.tv_version);
        mAppIconView = (SimpleDraweeView) findViewById(R.id.app_icon);
        mGuestInfoView = (TextView) findViewById(R.id.guest_info);

        initTitle();
        //加载app图标
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_skin_logo_about);
        // Shows the logo from AppConfigure.logo_about_url and passes the bundled about-logo
        // drawable along with it.
        ImageLoader.getInstance().displayImage(mAppIconView, AppConfigure.logo_about_url, drawable);
        mGuestInfoView.setText(AppConfigure.guest_text + "");
        String version = getAppVersionName(this);
        if (null != version && !TextUtils.isEmpty(version)) {
            // The version is appended straight after the name with nothing in between; with no
            // version, only the name is shown.
            mVersionView.setText(AppConfigure.sAppName + "" + version);
        } else {
            mVersionView.setText(AppConfigure.sAppName);
        }
    }
}
