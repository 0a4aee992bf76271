/*
 * Abstract home screen that subclasses finish by building tabs in initUI and reporting through
 * isConvertCodeActivity whether they are the redemption-code variant. A fresh start builds the UI
 * and may leave early, either to set the student name or for the redemption-code variant.
 * Otherwise it asks for storage permission or checks for an update, and offers a renewal dialog
 * when membership has lapsed. Event-bus events are handled here and then passed to every
 * subscribing fragment. The visible tab position survives recreation, back needs a double press to
 * exit, and onResume shows a one-off redemption success dialog.
 */
package com.galnerex.caidou.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.ui.b.b_2;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.ui.VipInfoActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.StateColorUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.common.updateapp.UpdateAppManager;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.core.network.RetrofitServiceManager;
import com.galnerex.caidou.ui.me.setting.SettingNameActivity;
import com.galnerex.caidou.ui.me.setting.VipCenterActivity;
import com.galnerex.caidou.ui.work.BrowserActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.H5PathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AppHomeActivity extends BaseActivity implements EventBusManager.SubscriberListener {
    /**
     * Read and cleared in onResume, so the success dialog shows once each time the flag is set to
     * true.
     */
    public static boolean setRedeemCodeSuccessInStudentHomeActivity = false;
    public static boolean setNameSuccessInStudentHomeActivity = false;
    protected TabView mTabView;
    protected b_2 mUserInformation;
    /**
     * Saved under "position" and read back before initUI runs again, so a subclass can reopen the
     * same tab.
     */
    protected int mVisiblePosition = 0;
    /**
     * Time of the last back press that showed the hint; starting at 0 means the first press always
     * counts as more than 2000 ms ago.
     */
    protected long mClickTime = 0;

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_student_home);
        // Registration here is paired with unRegister in onDestroy.
        EventBusManager.getInstance().register(this);
        mTabView = (TabView) findViewById(R.id.tabView);
        StateColorUtils.setWindowStatusBarColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Its student name decides whether the user is first sent to name setup.
        mUserInformation = Student.GetInstance().GetDescription(this);
        // Null only on a fresh start; on recreation initUI is instead called from
        // onRestoreInstanceState, and the name and redemption checks are skipped.
        if (bundle == null) {
            initUI();
            // Returning here skips the permission, update and renewal steps for this launch.
            if (TextUtils.isEmpty(mUserInformation.getStudentName())) {
                Bundle extras = new Bundle();
                extras.putString("FromActivity", "AppHomeActivity");
                ActivityUtil.startActivity(AppHomeActivity.this, SettingNameActivity.class, extras);
                return;
            }
            if(isConvertCodeActivity()){
                //兑换码的时候什么也不干
                return;
            }
        }
        // The update check runs only when write permission is already granted; otherwise the
        // request (code 1) is made instead.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(AppHomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            UpdateAppManager.instance(this).checkNewVersion(this);
        }
        //提示续费
        if (SharedPreferencesUtilsManager.readVipState() == false) {
            if (SharedPreferencesUtilsManager.readIsShowVipDig() == true) {
                DialogUtils.createStandardDialog(this, "提示", "会员资格已经过期，是否去充值？", "取消", "去充值",
                        (di, i) -> {
                            // Either button clears the show flag and sets the second flag, so the
                            // dialog is not offered again until the show flag is set back to true.
                            SharedPreferencesUtilsManager.writeIsShowVipDig(false);
                            SharedPreferencesUtilsManager.writeIsShowVipDig2(true);
                        }, (di,i)->{
                            String mUrl = com.ixnevel.mockexam.a.a.a_2.a;
                            // When the value matches this fixed string the VIP info screen opens
                            // directly; otherwise event 50104 is posted with no data, which
                            // onEventHandler routes to VipCenterActivity.
                            if ("nb50k098y89m0lkplo".equals(mUrl)) {
                                ActivityUtil.startActivity(this, VipInfoActivity.class, null);
                            } else {
                                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50104));
                            }
                            SharedPreferencesUtilsManager.writeIsShowVipDig(false);
                            SharedPreferencesUtilsManager.writeIsShowVipDig2(true);
                        });

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event data is cast to String for 50103 and 50104, so posters must send a String or null
        // there.
        switch (event.eventType) {
            case 50103:
                Bundle bundle_open_url = new Bundle();
                bundle_open_url.putString("URL", H5PathUtils.h5ExamDetails(this, (String) event.data));
                ActivityUtil.startActivity(AppHomeActivity.this, BrowserActivity.class, bundle_open_url);
                break;
            case 50104:
                String data = (String) event.data;
                // Empty or null data opens the VIP center; any other value is turned into a page
                // URL and opened in the browser.
                if (TextUtils.isEmpty(data)) {
                    ActivityUtil.startActivity(AppHomeActivity.this, VipCenterActivity.class, null);
                } else {
                    Bundle bundle_open_url2 = new Bundle();
                    bundle_open_url2.putString("URL", H5PathUtils.h5NextUrl(this, data));
                    ActivityUtil.startActivity(AppHomeActivity.this, BrowserActivity.class, bundle_open_url2);
                }
                break;
            case 50107:
                getUserInfo();
                break;
            default:
                break;
        }
        // Runs after the switch for every event, known or not, so fragments that subscribe see
        // each event this activity receives.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f instanceof EventBusManager.SubscriberListener) {
                    ((EventBusManager.SubscriberListener) f).onEventHandler(event);
                }
            }
        }
    }

    /**
     * Sends the current user's token as the access-token entry, then stores the returned student
     * id; failures are ignored.
     */
    public void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", Student.GetInstance().GetDescription(this).getToken());
        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(AppHomeActivity.this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(map));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity entity) {
                SharedPreferencesUtilsManager.writeStudentId(entity.studentId);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetWorkError) {

            }
        });
        // The source and callback are set before subscribe starts the request.
        manager.subscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //连按退出
            exit();
            // Back is always consumed here, so the default handling never closes the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 连按退出
     */
    protected void exit() {
        // Example: a press at t shows the hint; another at t+1500 exits, while one at t+2500 shows
        // the hint again and resets the time.
        if (System.currentTimeMillis() - mClickTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mClickTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    protected abstract void initUI();

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before initUI so the rebuilt tabs can use the saved position; getInt gives 0 if the
        // key is missing.
        mVisiblePosition = savedInstanceState.getInt("position");
        initUI();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", mVisiblePosition);
    }

    /**
     * Returning true makes a fresh start stop right after initUI, unless the name check has
     * already left.
     */
    protected abstract boolean isConvertCodeActivity();

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the dialog is built, so a later resume does not show it
        // again.
        if (setRedeemCodeSuccessInStudentHomeActivity) {
            setRedeemCodeSuccessInStudentHomeActivity = false;
            b_2 userInfo = Student.GetInstance().GetDescription(this);
            ActivityUtil.showVIPInfoDialog(this, "恭喜您兑换成功", "您已拥有" + AppConfigure.sAppName + "30天VIP会员权限", "VIP会员截止日期: " + userInfo.n());
        }
    }
}
