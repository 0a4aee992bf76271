/*
 * Shows a homework or practice web page inside a WebView, or an add-class prompt, or an offline
 * panel, chosen from the network state, the stored class id and the page URL. setupViews binds the
 * views and calls initHomeUI, which reads the "LOADURL" argument and then either shows the prompt
 * or rebuilds the WebView through showViewByClassId. The add-class dialog sends a modify-class
 * request, and onSuccessful saves the returned class and school and runs initHomeUI again. The
 * fragment registers with the shared JavaScript bridge in setupViews and unregisters in
 * onDestroyView. Static flags set elsewhere make onResume rebuild the page once and then clear
 * them.
 */
package com.galnerex.caidou.ui.work;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.b.b_2;
import com.example.ui.d.DensityUtils;
import com.example.ui.d.SkinManager;
import com.example.ui.widget.dialog.InputDialog;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.ui.VipInfoActivity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.net.NetWorkUtil;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.common.web.JsNativeCallBack;
import com.galnerex.caidou.common.web.WebViewJavascriptBridge;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.entity.data.UserInfoData;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.me.MeFragment;
import com.galnerex.caidou.ui.me.setting.UpadteWarningActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.H5PathUtils;

/**
 * 首页作业
 *
 */
public class HomeWorkFragment extends BaseFragment implements RequestUtil.OnHttpCallBack, JsNativeCallBack {


    private static final String TAG = "HomeWorkFragment";
    private LinearLayout mWebviewLineView;
    private WebView mWebView;
    private FragmentActivity mActivity;
    /**
     * Page URL taken from the "LOADURL" argument. The substring "practice" selects practice mode
     * and "unfinished" marks the homework page for sFlushHomeWork; event 103 reloads the same URL.
     */
    private String mLoadurl;

    /**
     * Recomputed on every initHomeUI call; it decides whether a user with no class still gets the
     * web page.
     */
    private Boolean mIsPractice;

    /**
     * These flags are static, so all instances share them. onResume clears each one only when this
     * instance handles it: sFlushPractice stays set on a non-practice page until a practice page
     * resumes.
     */
    public static boolean sUpdateClassSuccess = false; //发送添加班级请求成功
    public static boolean sFlushHomeWork = false; //每次加载成功,标记失活
    public static boolean sFlushPractice = false; //每次加载成功,标记失活


    private RelativeLayout mAddClassView;
    private RelativeLayout mNoNetworkView;
    private TextView mTextAddClassView;
    private RelativeLayout mRefreshView;

    private RequestUtil mRequestUtil;

    private TextView mSkinTopColor1View;
    private TextView mSkinTopColor2View;

    /**
     * Filled from Student in initHomeUI only while online; the add-class dialog takes its token
     * from this object.
     */
    private b_2 mUserInformation;
    /**
     * Kept in step with onHiddenChanged; the bridge callbacks below return early while the
     * fragment is hidden.
     */
    private boolean mIsShown =true;


    /**
     * BaseFragment内
     *
     * @return
     */
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_home_work;
    }

    /**
     * 挂载标签
     */
    @Override
    protected void setupViews() {
        mAddClassView = findViewById(R.id.rv_add_class);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextAddClassView = findViewById(R.id.tv_addclass);
        mWebviewLineView = findViewById(R.id.webviewline);
        mRefreshView = findViewById(R.id.rv_refresh_layout);
        mSkinTopColor1View = findViewById(R.id.tvcolor);
        mSkinTopColor2View = findViewById(R.id.tvcolor2);


        // Must be set before initHomeUI, because the connectivity check, the skin and the WebView
        // all use mActivity.
        mActivity = getActivity();
        initHomeUI();
        initRequest();
         /* 注册回调*/
        WebViewJavascriptBridge.getInstance().regist(this);
    }

    /**
     * 统一初始化入口
     */
    private void initHomeUI() {
        if (getArguments() != null) {
            mLoadurl = getArguments().getString("LOADURL");
        }

        // Example: a URL containing "practice" gives true, so a user with class id "0" still sees
        // the web page.
        mIsPractice = mLoadurl.contains("practice");
        //换肤
        initSkin(mTextAddClassView);
        /*
         *添加
         */
        mTextAddClassView.setOnClickListener(v -> showAddClassDialog());//输入班级对话框
        /*
         *刷新
         */
        mRefreshView.setOnClickListener(v -> initHomeUI());//刷新按钮
        /*
         *界面
         */
        if(NetWorkUtil.instance().isConnected(mActivity)){
            mNoNetworkView.setVisibility(View.GONE);
            mUserInformation = Student.GetInstance().GetDescription(getActivity());
            // No class means a non-null id that is empty or "0"; homework then shows the add-class
            // prompt. A null id falls to the else branch and shows the web page.
            if(mUserInformation.getClassId()!=null&&(TextUtils.isEmpty(mUserInformation.getClassId())||"0".equals(mUserInformation.getClassId()))){
                if(mIsPractice){
                    showViewByClassId(false);//系统模拟
                    return;
                }
                showViewByClassId(true);//系统作业
            }else{
                showViewByClassId(false);
            }
        }else {
            // The offline panel replaces both content areas, but the existing WebView is only
            // hidden, not destroyed; the refresh button runs initHomeUI again.
            mAddClassView.setVisibility(View.GONE);
            mWebviewLineView.setVisibility(View.GONE);
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 改变界面
     * withClassId:是否进入
     */
    private void showViewByClassId(boolean withClassId) {
        // The two visibilities are always opposite, so the prompt and the web container never show
        // together.
        int addClassVisibility = withClassId ? View.VISIBLE : View.GONE;
        int webVisibility = withClassId ? View.GONE : View.VISIBLE;
        mAddClassView.setVisibility(addClassVisibility);//是否进入
        mWebviewLineView.setVisibility(webVisibility);//是否进入

        if(!withClassId){//不进入
            // Removing and destroying the old WebView first keeps at most one WebView in the
            // container, and each rebuild loads mLoadurl from scratch.
            removeAndClearWebView();
            addWebView();
        }
    }

    /**
     * 更换皮肤
     */
    private void initSkin(final View v) {
        if (v != null) {
         /* 1.通用皮肤*/
            int backgroundRadius = DensityUtils.dp2px(mActivity, AppConfigure.button_height);
            SkinManager.getInstance().setButtonBackground(getActivity(), v, backgroundRadius);
        }
    }

    /**
     * 加载WEB
     */
    private void addWebView() {
        // A fresh WebView is created on every call and fills the container.
        mWebView = new WebView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebviewLineView.addView(mWebView);
        /*
         * 引导启动
         */
        /*启动Js Enabled*/
        mWebView.getSettings().setJavaScriptEnabled(true);
        /**开启DOM存储*/
        mWebView.getSettings().setDomStorageEnabled(true);
        /**不使用缓存*/
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**设置标识*/
        mWebView.addJavascriptInterface(WebViewJavascriptBridge.getInstance(), WebViewJavascriptBridge.BRIDGE_NAME);
        /**页面加载回调*/
        mWebView.setWebViewClient(new WebViewClient() {
            // The overrides only log page start, page finish and each requested URL, then defer to
            // the default behaviour, so loading itself is unchanged.
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error(TAG, "onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(TAG, url);
                return super.shouldInterceptRequest(view, url);
            }
        });
        /**请求url*/
        mWebView.loadUrl(mLoadurl);
    }

    /**
     * 初始请求网络
     */
    private void initRequest() {
        // Setting the callback to this routes request results to onSuccessful and onFaild.
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }


    /**
     * Event分发
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event 103 reloads the current URL only if a WebView exists; on the add-class or offline
        // screens nothing happens.
        switch (event.eventType) {
            case 103: // 支付成功
                LogUtils.error(TAG, "支付成功：重新加載 " + mLoadurl);
                if (mWebView != null) {
                    mWebView.loadUrl(mLoadurl);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 注销回调并移除WebView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before the WebView is destroyed stops the singleton bridge from calling
        // into a fragment whose views are gone.
        WebViewJavascriptBridge.getInstance().unregist(this);

        removeAndClearWebView();
    }


    /**
     * 弹出输入新班级dialog
     */
    private void showAddClassDialog() {
        InputDialog.Builder dialogBuilder = new InputDialog.Builder(mActivity).setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which, input) -> {
                    dialog.dismiss();
                    // The dialog closes in either case. Input made only of whitespace is rejected
                    // with a toast; otherwise the trimmed class code is sent with the user's
                    // token.
                    if (TextUtils.isEmpty(input.trim())) {
                        ToastUtils.showShort(mActivity, "班级编号不能空");
                    } else {
                        /*
                         * 发请求
                         */
                        mRequestUtil.sendModifyClassRequest(mUserInformation.getToken(), input.trim());
                    }
                });

        dialogBuilder.create().show();
    }


    /**
     * 成功 只有改班级这种情况
     */
    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object object) {
        // Other request types or payloads are ignored. Ids are stored as strings, so a returned
        // class_id of 25 becomes "25"; initHomeUI then sees a class and shows the web page.
        if (requestType.equals(RequestTypeEnum.MODIFY_CLASS) && object instanceof UserInfoData) {
            UserInfoData data = (UserInfoData) object;
            b_2 userInfo = Student.GetInstance().GetDescription(getActivity());
            userInfo.setClassId(String.valueOf(data.getClass_id()));
            userInfo.setClassName(data.getClass_name());
            userInfo.setSchoolId(String.valueOf(data.getSchool_id()));
            userInfo.setSchoolName(data.getSchool_name());
            /* 同步一下Student数据*/
            Student.GetInstance().SetDescription(getActivity(), userInfo);
            /*刷新MeFragment*/
            MeFragment.sUpdateMeFragment = true;
            /**刷新界面*/
            initHomeUI();
        }
    }

    /**
     * 失败
     */
    @Override
    public void onFaild(String errorMsg) {
        // Failures only show the message; the current screen stays as it is.
        ToastUtils.showShort(mActivity, errorMsg);
    }


    /**
     * 创建实例
     *
     * @param loadurl
     * @return
     */
    public static HomeWorkFragment newInstance(String loadurl) {

        // The URL travels in the arguments bundle, which the fragment keeps when it is recreated,
        // so initHomeUI can read it again.
        HomeWorkFragment fragment = new HomeWorkFragment();
        Bundle args = new Bundle();
        args.putString("LOADURL", loadurl);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 微信支付
     *
     * @param payinfo 参数
     */
    @Override
    public void wxPayActionEvent(String payinfo) {

    }

    /**
     * 支付宝支付
     *
     * @param params 参数
     */
    @Override
    public void aliPayActionEvent(String params) {

    }

    /**
     * 启动wifi
     */
    @Override
    public void wifiConnectEvent() {

    }

    /**
     * 开启录音
     */
    @Override
    public void startRecordEvent(String data) {

    }

    /**
     * 暂停录音
     */
    @Override
    public void pauseRecordEvent() {

    }

    /**
     * 取消录音
     */
    @Override
    public void cancelRecordEvent() {

    }

    /**
     * 结束录音
     */
    @Override
    public void stopRecordEvent() {

    }

    /**
     * 批量下载
     *
     * @param params
     */
    @Override
    public void downloadUrlsEvent(String params) {

    }

    /**
     * 语音播放
     *
     * @param params 参数
     */
    @Override
    public void playRecordEvent(String params) {

    }

    /**
     * 查询语音播放文件
     */
    @Override
    public void checkIsDownloadEvent(String params) {

    }

    /**
     * 缓存大小
     */
    @Override
    public void ramSizeEvent() {

    }

    /**
     * 清除缓存
     */
    @Override
    public void clearRamEvent() {

    }

    /**
     * 关闭 web 返回上一页
     *
     * @param params 参数
     */
    @Override
    public void backPageEvent(String params) {

    }

    /**
     * 登录超时
     */
    @Override
    public void tokenOutTimeEvent() {
        // Only the visible fragment reacts; the dialog is then posted to the main thread.
        if (!mIsShown) return; // 只有显示中的列表页响应
        /**确保主线程*/
        mActivity.runOnUiThread(() -> {
            /**确保在HomeWorkFragment界面去显示*/
            if (ActivityUtil.isTopActivity(getActivity(), getActivity().getClass().getName())) {
                // The token dialog is shown only when this fragment's activity is on top, checked
                // by class name.
                ActivityUtil.showTokenOutDialog(getActivity());
            }
        });
    }

    /**
     * 进入页面
     *
     * @param params 参数
     */
    @Override
    public void enterPageEvent(String params, int isVip) {
        if (!mIsShown) return; // 只有显示中的列表页响应
        // isVip -1 always opens BrowserActivity with the next H5 URL. For other values, the
        // app-key comparison decides: when it matches, only 10001 opens VipInfoActivity and every
        // other value does nothing; otherwise the browser opens.
        if (-1 == isVip) {
            /**确保主线程*/
            mActivity.runOnUiThread(() -> {
                Bundle bundle = new Bundle();
                bundle.putString("URL", H5PathUtils.h5NextUrl(getActivity(),params));
                ActivityUtil.startActivity(mActivity, BrowserActivity.class, bundle);
            });
        } else {
            if ("YOUR_APP_KEY".equals(com.ixnevel.mockexam.a.a.a_2.a)) {
                if (10001 == isVip) {
                    /**vip购买*/
                    VipInfoActivity.startActivity(getActivity(), params);
                }
            } else {
                /**确保主线程*/
                mActivity.runOnUiThread(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", H5PathUtils.h5NextUrl(getActivity(),params));
                    ActivityUtil.startActivity(mActivity, BrowserActivity.class, bundle);
                });
            }
        }
    }

    /**
     * 支付入口
     *
     * @param params
     */
    @Override
    public void enterPaymentEvent(String params) {
        if (!mIsShown) return; // 只有显示中的列表页响应

        /**确保主线程*/
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int appVersionCode = MobileUtil.getAppVersionCode(mActivity);
                // Version codes below 130 open the update warning; newer versions do nothing here.
                if (appVersionCode < 130) {
                    /*显示下载最新版本*/
                    ActivityUtil.startActivity(mActivity, UpadteWarningActivity.class, null);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is checked separately, so several set flags can run initHomeUI more than once
        // in one resume, and each run rebuilds the WebView.
        if (sFlushPractice && mLoadurl.contains("practice")) {
            initHomeUI(); //刷新首页Fragment界面，标记失活中
            sFlushPractice = false;
        }
        if (sFlushHomeWork && mLoadurl.contains("unfinished")) {//每次标记刷新,都要去标记失活状态.
            initHomeUI();
            sFlushHomeWork = false;
        }
        /*
         *系统作业添加班级成功
         */
        if (sUpdateClassSuccess) {//每次更新班级,都要去标记失活状态.
            // Practice pages skip the rebuild, but the flag is cleared anyway.
            if (!mIsPractice) {
                initHomeUI();
            }
            sUpdateClassSuccess = false;
        }
         /*
         * 设置名字成功
         */
        if (AppHomeActivity.setNameSuccessInStudentHomeActivity) {//每次标记界面重新加载 .
                // Set elsewhere after a name change; any page rebuilds once, then the flag is
                // cleared.
                initHomeUI();
                AppHomeActivity.setNameSuccessInStudentHomeActivity = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static boolean ALIPAYSUCCESS;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, onResume runs so the refresh flags are checked;
        // mIsShown is updated only after that.
        if(!hidden){
            onResume();
        }
        mIsShown =!hidden;
    }

    /**
     * 删除正在显示Web
     */
    private void removeAndClearWebView() {
        /*
         * 1.删除
         */
        if (mWebviewLineView != null) {
            // The views are detached from the container first, then the WebView is destroyed to
            // release it.
            mWebviewLineView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
