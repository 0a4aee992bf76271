/*
 * Runs the startup splash. onCreate configures the shared AppConfigHelper and asks it to make sure
 * app info exists, and the activity reacts to the helper's result in onComplete. Depending on the
 * result code and on whether app info and user info are present, the screen opens the guide, loads
 * the user profile, waits for the network to retry, or ends the session and closes. A loaded
 * profile is copied into UserInfoStore, and then routeToNextPage and checkLoginState choose
 * between HomeActivity and exiting. welcomeHandler and the network observer lead the retry path
 * back to initAppConfig.
 */
package com.galnerex.caidou.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.R;
import com.galnerex.caidou.api.ApiClient;
import com.galnerex.caidou.navigation.Navigator;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.user.SessionManager;
import com.galnerex.user.store.AccountStore;
import com.galnerex.config.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏页面
 */
public class BaseWelcomeActivity extends BaseActivity implements AppConfigHelper.OnCompleteBaseInfo {

    /**
     * This is the message code for welcomeHandler, and the network observer sends it to run
     * initAppConfig again.
     */
    private final int initialState = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_welcome);
        initAppConfig();
    }

    private void initAppConfig() {
        checkReUploadState();
        AppConfigHelper.instance().setAppId("YOUR_APP_ID");
        AppConfigHelper.instance().setAppInfoUrl(AppConstants.APP_INFO_URL);
        AppConfigHelper.instance().setScreenSize(MobileUtil.getScreenDpiInfo(this));
        // This call comes after the id, info URL and screen size are set and passes this activity,
        // which implements the OnCompleteBaseInfo callback.
        AppConfigHelper.instance().makeSureInfoExist(this, false);
        AccountStore.getInstance().setAppPackage("com.galnerex.caidou");
    }

    /**
     * 检测数据上传状态
     */
    private void checkReUploadState() {
        MockReUploadHelper reUploadHelper = MockReUploadHelper.getInstance(this);
        // A helper that is still active keeps its data, and only an inactive one has its data
        // state reset.
        if (reUploadHelper.isActive()) {
            return;
        }
        reUploadHelper.resetDataState();
    }

    /**
     * The handler is built with the activity, so it uses the main thread's Looper. A message sent
     * from the network observer therefore runs initAppConfig on that thread, and codes other than
     * initialState are consumed and ignored.
     */
    Handler welcomeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case initialState:
                    initAppConfig();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void onComplete(int result) {
        // Only results 0 and -1 are acted on, and any other code leaves the splash showing with
        // nothing scheduled.
        switch (result) {
            case 0:
                // When the stored FirstRun flag is false or was never written, the guide opens.
                // Otherwise the loaded app and user info decide the next step.
                if (!isFirstRun()) {
                    Navigator.startActivity(this, GuideActivity.class, null);
                } else {
                    //流程走完，这里判断一下用户id
                    if (AppConfigHelper.instance().hasLoadInfo()) {
                        if (AppConfigHelper.instance().hasUserInfo()) {
                            loadUserInfo();
                        } else {
                            exitApp();
                        }
                    } else {
                        exitApp();
                    }
                }
                break;
            // Unlike result 0, a -1 with no loaded app info does not exit. It waits for
            // connectivity instead.
            case -1:
                if (AppConfigHelper.instance().hasLoadInfo()) {
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        loadUserInfo();
                    } else {
                        exitApp();
                    }
                } else {
                    //没下载成功 监听网络 当网络正常时触发 再次下载
                    XSNetWorkStateReceiver.setNetStateObserver(isConnected -> {
                        // The observer clears itself after the first connected event, so one
                        // reconnect triggers a single retry, and disconnected events are ignored.
                        if (isConnected) {
                            welcomeHandler.sendEmptyMessage(initialState);
                            XSNetWorkStateReceiver.setNetStateObserver(null);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed splash no longer waits for the network.
        XSNetWorkStateReceiver.setNetStateObserver(null);
    }

    /**
     * 第一次运行应用
     */
    protected boolean isFirstRun() {
        // A missing key reads as false.
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }

    protected void loadUserInfo() {
        // Both callbacks end in routeToNextPage. Success calls it after storing the profile, and
        // failure calls it with whatever user id the store already held.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object object) {
                // The result is cast without a type check, so the request made by
                // sendRequestUseInfo must deliver a UserInfoSettingEntity.
                saveUserInfo(type, (UserInfoSettingEntity) object);
            }

            @Override
            public void onFaild(String msg) {
                routeToNextPage();
            }

            public void saveUserInfo(RequestTypeEnum type, UserInfoSettingEntity entity) {
                UserInfoStore infoStore = UserInfoStore.getInstance();
                String id = entity.id;
                // An empty id leaves the stored user id untouched, while setId below always takes
                // the raw value, even when it is empty.
                if (!TextUtils.isEmpty(id)) {
                    infoStore.setUserId(id);
                }
                infoStore.setId(entity.id);
                infoStore.setMobile(entity.mobile);
                infoStore.setUsername(entity.username);
                infoStore.setTrueName(entity.truename);
                infoStore.setSex(entity.sex);
                infoStore.setAvatar(entity.avatar);
                infoStore.setRole(entity.role);

                infoStore.setIsVip(entity.isVip);
                infoStore.setVipEndTime(entity.vipEndtime);
                infoStore.setTryoutVipEndTime(entity.tryoutVipEndtime);
                infoStore.setVipDays(entity.vipDays);

                //学生
                id = entity.studentId;
                // The student id follows the same rule: only a non-empty value replaces the stored
                // one.
                if (!TextUtils.isEmpty(id)) {
                    infoStore.setStudentId(id);
                }
                infoStore.setStudentState(entity.studentState);
                infoStore.setSchoolId(entity.schoolId);
                infoStore.setSchoolName(entity.schoolName);
                infoStore.setClassId(entity.classId);
                infoStore.setClassName(entity.className);
                infoStore.setGradeId(entity.gradeId);
                infoStore.setGradeName(entity.gradeName);
                infoStore.setVersionId(entity.versionId);
                infoStore.setPeriod(entity.period);
                infoStore.setPeriodName(entity.periodName);
                routeToNextPage();
            }


        };
        requestUtil.sendRequestUseInfo();
    }

    protected void routeToNextPage() {
        String userId = UserInfoStore.getInstance().getUserId();
        // The id must parse as a long. "123" continues to the token check, while "0", "-5", null
        // or an empty id end the session.
        if (userId != null && !TextUtils.isEmpty(userId) && Long.valueOf(userId) > 0) {
            checkLoginState();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // Session handling runs before finish, so the splash closes without opening another
        // screen.
        SessionManager.getInstance().handleNoSession();
        finish();
    }

    private void checkLoginState() {
        String token = AccountStore.getInstance().getToken();
        // With no token, Home opens without any profile request.
        if (TextUtils.isEmpty(token)) {
            //没有登录  走未登录流程
            Navigator.startActivity(this, HomeActivity.class, null);
        } else {
            Map<String, String> headers = new HashMap<>();
            // The stored token travels as the access-token header of the profile request.
            headers.put("access-token", AccountStore.getInstance().getToken());
            RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(this);
            manager.setSourceObservable(ApiClient.getInstance().getUserInfo(headers));
            manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
                @Override
                public void onSuccess(UserInfoSettingEntity response) {
                    handleUserInfo(response);
                }


                public void handleUserInfo(UserInfoSettingEntity response) {
                    // Only the school id from this second fetch is stored before Home opens.
                    UserInfoStore.getInstance().setSchoolId(response.schoolId);
                    if (1 == response.isVip) {
                    } else {
                    }
                    Navigator.startActivity(BaseWelcomeActivity.this, HomeActivity.class, null);
                }

                @Override
                public void onFailure(String code, String info, boolean retryAble) {
                    // A 401 still leads to Home. Every other failure shows a network toast and
                    // closes the splash, whether or not retryAble is set.
                    if ("401".equals(code)) {
                        Navigator.startActivity(BaseWelcomeActivity.this, HomeActivity.class, null);
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                        finish();
                    }
                }
            });
            // The source and the callback are both set before subscribe is called.
            manager.subscribe();
        }
    }

    @Override
    protected View initSkinView() {
        // Returning null gives this screen no view for skinning.
        return null;
    }
}
