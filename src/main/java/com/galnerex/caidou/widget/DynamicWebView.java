/*
 * Extends WebView so that it shows its own progress bar while the first page loads and reports
 * load events to one optional callback. On construction, init turns on JavaScript, sets UTF-8 as
 * the default text encoding, adds the progress bar as a child view and installs the two inner
 * clients. The Chrome client pushes a progress value that never goes below 20 to the bar and to
 * the callback. The view client removes the bar and calls the callback once, on the first page
 * finish, guarded by mIsPageFinished. It also keeps link navigation inside this view, cancels
 * pages with SSL errors and logs other failures.
 */
package com.galnerex.caidou.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ui.d.DensityUtils;
import com.galnerex.caidou.R;

/**
 * @desc: 动态化webview
 */

public class DynamicWebView extends WebView {

    private String TAG = "DynamicWebView";
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private int mProgressLayoutHeight;
    /**
     * Set on the first onPageFinished and never reset in this class, so later page loads do not
     * remove views or call onViewPagerPageFinished again.
     */
    boolean mIsPageFinished = false;

    /**
     * Optional listener that both inner clients null-check before each call, so it may be set or
     * replaced at any time, including after loading starts.
     */
    public DynamicWebViewCallBack mCallBack;

    /**
     * Constructor
     *
     * @param context
     */
    public DynamicWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public DynamicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public DynamicWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // 44 dp converted to pixels for the current screen density.
        mProgressLayoutHeight = DensityUtils.dp2px(context, 44.0f);
        initProgressView(context);
        WebSettings settings = this.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // Both clients are inner classes, so they share mProgressBar, mCallBack and
        // mIsPageFinished with this view.
        this.setWebViewClient(new BridgeWebViewClient());
        this.setWebChromeClient(new BridgeWebChromeClient());
    }

    /**
     * 初始化进度布局
     */
    private void initProgressView(Context context) {
        // Clears any existing children so repeated calls leave exactly one progress bar attached.
        this.removeAllViews();
        // Inflated with attachToRoot false so the layout params come from this parent, and the bar
        // is added explicitly on the next line.
        mProgressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.include_progress_view, this, false);
        this.addView(mProgressBar);
    }

    public WebView getWebView() {
        return this;
    }

    public void initWebView(String url) {
        loadUrl(url);
    }

    /**
     * 页面加载完成标记
     *
     * @return
     */
    public boolean isPageFinished() {
        return mIsPageFinished;
    }

    /**
     * Both methods run on the WebView client callbacks; onViewPagerPageFinished fires at most once
     * per instance, while onProgressChanged fires on every progress update.
     */
    public interface DynamicWebViewCallBack {

        void onViewPagerPageFinished(WebView webView);

        void onProgressChanged(WebView webView, int progress);
    }

    public void setDynamicWebViewCallBack(DynamicWebViewCallBack callBack) {
        mCallBack = callBack;
    }

    class BridgeWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(TAG, "newProgress: " + newProgress);
            // Values up to 20 are raised to 20, so the bar never looks empty. For example, 5
            // becomes 20, and 60 is left as 60.
            if (newProgress <= 20) {
                newProgress = 20;
            }
            mProgressBar.setProgress(newProgress);
            if (mCallBack != null) {
                // The listener receives the clamped value, not the raw progress from WebView.
                mCallBack.onProgressChanged(view, newProgress);
            }
        }
    }

    class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "加载完成: " + url);
            // onPageFinished can fire more than once (for example on redirects or later
            // navigations), and the flag limits this block to the first call.
            if (!mIsPageFinished) {
                // Removes the progress bar that initProgressView added, since it is the only child
                // this class adds.
                removeAllViews();
                if (mCallBack != null) {
                    mCallBack.onViewPagerPageFinished(view);
                }
                mIsPageFinished = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "正在加载中....");
            if (!mProgressBar.isShown()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError - errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError - WebResourceRequest: " + request + " WebResourceError: " + error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d(TAG, "onReceivedHttpError - WebResourceRequest: " + request.getUrl() + "  WebResourceError: " + errorResponse.getStatusCode());
                Log.d(TAG, "onReceivedHttpError - WebResourceRequest: " + request.getRequestHeaders());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            Log.d("user4821", "onReceivedSslError - handler: " + handler + " error: " + error.getUrl());
            // Cancelling stops the load of the resource with the certificate error instead of
            // continuing with it.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Redundant with the annotation, but it keeps getUrl from being called on a platform
            // older than Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e(TAG, "WebResourceResponse WebResourceRequest: " + request.getUrl());
            }
            // Returning the default response lets WebView fetch the request normally; this
            // override only logs.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "url: " + url);
            // 淘宝 acs 链接不加载，其余 http(s) 链接在当前 WebView 中打开
            if (url.contains("https://acs.m.taobao.com/")) {
            } else if (url.contains("http://") || url.contains("https://")) {
                view.loadUrl(url);
            }
            // Returning true means WebView never navigates on its own here, so acs links and URLs
            // with other schemes (for example custom app schemes) are dropped.
            return true;
        }
    }
}
