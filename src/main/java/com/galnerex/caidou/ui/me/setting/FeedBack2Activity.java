/*
 * Collects free-text feedback and sends it when the trimmed text has at least five characters,
 * using RequestUtil.sendFeedbackRequest with the stored token and user id. Results come back
 * through onSuccessful and onFaild. requestFeedback is a second path that builds the request map
 * itself, shows a loading dialog, and subscribes through RetrofitRequestManager, finishing the
 * screen on success.
 */
package com.galnerex.caidou.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.b.b_2;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

public class FeedBack2Activity extends BaseActivity implements RequestUtil.OnHttpCallBack
{
    private b_2 mUserInfoEntity;
    private EditText        mContentView;
    private RequestUtil     mRequestUtil;
    private TextView        mSendView;

    private void initRequest()
    {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    /**
     * The loading dialog opened first is closed in both callbacks; subscribe runs last, after the
     * source and the callback are attached.
     */
    private void requestFeedback(String token, String userId, String content)
    {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> map = new HashMap<>();
        // These key names are the request parameters passed to
        // RetrofitServiceManager.requestFeedback.
        map.put("httpToken", token);
        map.put("user_id", userId);
        map.put("content", content);
        RetrofitRequestManager manager = new RetrofitRequestManager(this);
        RetrofitServiceManager serviceManager = RetrofitServiceManager.getInstance();
        manager.setSourceObservable(serviceManager.requestFeedback(map));
        manager.setObserverCallback(new ObserverCallback<String>()
        {
            @Override
            public void onFailure(String code, String msg, boolean isNetError)
            {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(FeedBack2Activity.this, msg + "");
            }

            @Override
            public void onSuccess(String data)
            {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(FeedBack2Activity.this, "反馈发送成功");
                FeedBack2Activity.this.finish();
            }
        });
        manager.subscribe();
    }

    @Override
    protected boolean isStateColor()
    {
        return false;
    }

    @Override
    protected View initSkinView()
    {
        // Returns the send button, which is null until onCreate binds it.
        return mSendView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back2);
        mUserInfoEntity = Student.GetInstance()
                .GetDescription(this);
        TitleBarHelper.setupWithoutBack(this, "");

        mContentView = (EditText) findViewById(R.id.content_edittext);
        mSendView = (TextView) findViewById(R.id.tv_send);
        initRequest();
        mSendView.setOnClickListener(view -> {
            String content = mContentView.getText()
                    .toString()
                    .trim();
            // Length is measured after trimming, so "  hi  " counts as 2 and only the toast
            // appears.
            if (content.length() >= 5) {
                mRequestUtil.sendFeedbackRequest(mUserInfoEntity.getToken(), mUserInfoEntity.getUserId(), content);
            } else {
                ToastUtils.showShort(this, "内容不能少于5个字");
            }
        });
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object object)
    {
        // The screen finishes only when the result's string form equals "ic_success"; any other
        // result leaves it open.
        if (object.toString()
                .equals("ic_success")) {
            ToastUtils.showShort(this, "");
            finish();
        }
    }

    @Override
    public void onFaild(String errorMsg)
    {
        ToastUtils.showShort(this, "");
    }

}
