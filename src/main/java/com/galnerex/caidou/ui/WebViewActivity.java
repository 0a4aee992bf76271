/*
 * Full-screen page viewer with a title bar and a back button. The static starters put a URL and an
 * optional title into the intent extras. onCreate then reads them, finds the views, fills the
 * title and loads the URL into the DynamicWebView, and last wires the back button to finish. A
 * missing or empty title falls back to a default label.
 */
package com.galnerex.caidou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.widget.DynamicWebView;

public class WebViewActivity extends BaseActivity{
    private ImageView mBackView;
    private TextView mTitleName;
    private TextView mStudentSetting;
    private DynamicWebView mWebView;
    private String mUrl;
    private String mTitle;
    public static final String TAG_URL = "webviewactivity.url";
    public static final String TAG_TITLE = "webviewactivity.title";


    /**
     * Passes no extras, so mUrl ends up null and the title falls back to the default.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,WebViewActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivity(Context context, String  url){
        startActivity(context,url,"");
    }


    public static void startActivity(Context context, String  url, String title){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra(TAG_URL, url);
        // An empty title is left out, so initVariables applies the default.
        if(!TextUtils.isEmpty(title)){
            intent.putExtra(TAG_TITLE, title);
        }
        // NEW_TASK lets a non-Activity context start this screen; CLEAR_TOP reuses an existing
        // instance in the task by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void createWebView(String url) {
       mWebView.initWebView(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Order matters: initDatas uses the fields set by initVariables and initViews, and the
        // listener needs mBackView to be found first.
        initVariables();
        initViews();
        initDatas();
        initViewListener();
    }

    protected void initDatas() {
        mTitleName.setText(mTitle);
        mBackView.setVisibility(View.VISIBLE);
        mStudentSetting.setVisibility(View.GONE);
        createWebView(mUrl);
    }

    protected void initVariables() {
        mUrl = getIntent().getStringExtra(TAG_URL);
        mTitle = getIntent().getStringExtra(TAG_TITLE);
        if(TextUtils.isEmpty(mTitle)){
            mTitle="网页";
        }
    }

    protected void initViewListener() {
        mBackView.setOnClickListener((View v) -> {
            finish();
        });
    }

    protected void initViews() {
        mTitleName = (TextView) findViewById(R.id.title_name);
        mBackView = (ImageView) findViewById(R.id.back);
        mStudentSetting = (TextView) findViewById(R.id.student_setting);
        mWebView = (DynamicWebView) findViewById(R.id.webview);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }
}
