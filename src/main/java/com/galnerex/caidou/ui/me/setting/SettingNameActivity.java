/*
 * Lets the user enter a new name, checks its length locally and sends it through RequestUtil with
 * the stored token and user id. On a MODIFY_NAME success, the returned name is saved into the
 * stored user description, change flags and an event are raised, and a second Retrofit request
 * refreshes the VIP state before the screen closes. The FromActivity extra changes how the screen
 * is left. When it equals AppHomeActivity, both the title back arrow and the hardware back key log
 * out instead of finishing, and a successful refresh also sets a flag on AppHomeActivity.
 */
package com.galnerex.caidou.ui.me.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.ui.d.SkinManager;
import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.core.network.RetrofitServiceManager;
import com.galnerex.caidou.entity.data.UserInfoData;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.me.MeFragment;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingNameActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private TextView mNameView;

    private TextView mErrorMsgView;
    private TextView mModifyNameView;
    private com.example.ui.b.b_2 mUserInformation;
    private RequestUtil mRequestUtil;
    /**
     * Value of the FromActivity extra. When the extra is absent it is null, and it is then treated
     * like any caller other than AppHomeActivity.
     */
    private String mFromActivityType;

    @Override
    protected View initSkinView() {
        return mModifyNameView;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        mFromActivityType = getIntent().getStringExtra("FromActivity");
        mNameView = (TextView) findViewById(R.id.name);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mModifyNameView = (TextView) findViewById(R.id.tv_modify_name);
        // Applies the skin's button background to the submit label.
        SkinManager.getInstance().setButtonBackground(this, mModifyNameView);
        setListener();
        initTitle();
        initRequest();
    }

    private void setListener() {
        mModifyNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any earlier error before each validation pass.
                mErrorMsgView.setVisibility(View.INVISIBLE);
                // Trimmed, so surrounding spaces do not count toward the length and are not sent
                // to the server.
                String name = mNameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    // Name must be 2 to 12 characters long
                    if(name.length()<2||name.length()>12){
                        // Bounds are inclusive: a 2- or 12-character name is sent, while a 1- or
                        // 13-character name only shows the error label and sends nothing.
                        mErrorMsgView.setVisibility(View.VISIBLE);
                        mErrorMsgView.setText("");
                    } else {
                        // The result comes back through onSuccessful or onFaild.
                        mRequestUtil.sendModifyNameRequest(mUserInformation.getToken(), mUserInformation.getUserId(), name);
                    }
                }
            }
        });
    }

    private void initRequest() {
        mUserInformation = Student.GetInstance().GetDescription(this);
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    private void initTitle() {
        TitleBar titleBarView = (TitleBar) findViewById(R.id.title_bar);
        titleBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorToolbarBackground));
        titleBarView.setLeftTextColor(ContextCompat.getColor(this, R.color.colorToolbarTitle));
        titleBarView.setLeftImageResource(R.drawable.ic_back);
        titleBarView.setTitle("");
        titleBarView.setTitleColor(ContextCompat.getColor(this, R.color.colorToolbarTitle));
        titleBarView.setSubTitleColor(ContextCompat.getColor(this, R.color.colorToolbarTitle));
        titleBarView.setDividerColor(Color.GRAY);
        titleBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from AppHomeActivity, leaving through the arrow logs out instead of
                // returning to the caller.
                if (mFromActivityType != null && mFromActivityType.equals("AppHomeActivity")) {
                    ActivityUtil.logout(SettingNameActivity.this);
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public void onSuccessful(RequestTypeEnum action, Object response) {
        // The toast is shown for any successful action, before the action type is checked.
        ToastUtils.showShort(this, "");
        if (action.equals(RequestTypeEnum.MODIFY_NAME)&&response instanceof UserInfoData) {
            UserInfoData res = (UserInfoData) response;
            if (res != null) {
                mUserInformation.setStudentName(res.getTruename());
                Student.GetInstance().SetDescription(this, mUserInformation);
                BaseSettingActivity.sUpdateStudentInfo=true;
                MeFragment.sUpdateMeFragment=true;
                // Posts event 30000104 through EventBusManager after the local copies are updated.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000104));


                // The screen is not closed here; finishing waits for the user-info refresh below.
                getUserInfoRequest();
            }
        }
    }
    private void getUserInfoRequest() {
        Map<String, String> map = new HashMap<>();
        // The stored token is sent under the access-token key.
        map.put("access-token", mUserInformation.getToken());

        RetrofitRequestManager requestManager = new RetrofitRequestManager<UserInfoSettingEntity>(this);
        requestManager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(map));
        requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity userInfoSettingEntity) {
                // An isVip of 1 stores true; any other value stores false.
                SharedPreferencesUtilsManager.writeVipState(userInfoSettingEntity.isVip==1?true:false);
                if (mFromActivityType!=null&&mFromActivityType.equals("AppHomeActivity")) {
                    // Static flag on AppHomeActivity marking that the name was set, raised only
                    // for that caller.
                    AppHomeActivity.setNameSuccessInStudentHomeActivity = true;
                }
                finish();
            }

            @Override
            public void onFailure(String errorCode, String message, boolean isNetWorkError) {
                // A 401 code sends the user to HomeActivity and finishes this screen. Any other
                // failure shows a toast and finishes, so the screen closes whichever way the
                // refresh ends.
                if ("401".equals(errorCode)) {
                    ActivityUtil.startActivityWithFinish(SettingNameActivity.this, HomeActivity.class, null);
                } else {
                    ToastUtils.showShort(SettingNameActivity.this, "");
                    finish();
                }
            }
        });
        // Subscribing starts the request, so the source and callback must already be set.
        requestManager.subscribe();
    }
    @Override
    public void onFaild(String errorMsg) {
        // Server errors appear in the inline label rather than a toast, and the screen stays open
        // for another try.
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(errorMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and handled like the title arrow; every other key goes
        // to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK ) {
            if (mFromActivityType != null && mFromActivityType.equals("AppHomeActivity")) {
                ActivityUtil.logout(SettingNameActivity.this);
            } else {
                finish();
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
