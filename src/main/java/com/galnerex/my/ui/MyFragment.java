/*
 * Shows the personal-center screen, filling name, school, class, avatar and menu items from the
 * UserInfoStore singleton after a chain of network loads. checkLoginAndLoad either fetches system
 * info first, when AppConfig says base info is needed, or goes straight to loadUserInfo; a
 * non-null system-info result then calls loadUserInfo too. A user-info success copies the response
 * into UserInfoStore, then attaches click listeners, binds views and updates the VIP icon, so menu
 * items stay hidden and inert until then. Failures set the state view to 3, and its error click
 * restarts the chain. Event-bus messages later rebind parts of the screen from the store.
 */
package com.galnerex.my.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.d.DensityUtils;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.MyInfoItemView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.AppRouter;
import com.galnerex.config.AppConfig;
import com.galnerex.config.UserInfoStore;
import com.galnerex.core.router.SimpleNavigationCallback;
import com.galnerex.my.R;
import com.galnerex.my.api.MyApiManager;
import com.galnerex.my.util.ClassChangeNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description：个人中心  MyFragment
 * <p>
 */

public class MyFragment extends BaseFragment {
    private static final String TAG = "MyFragment";
    private TextView settingText;
    AbnormalStateView stateView;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView idText;
    private TextView schoolText;
    private ImageView vipIcon;
    private MyInfoItemView vipItem;
    private MyInfoItemView classItem;
    private MyInfoItemView feedbackItem;
    private MyInfoItemView scoreItem;
    private MyInfoItemView debugItem;

    /**
     * Assigned only in bindUserInfo; updateVipIcon reads it, so that method relies on bindUserInfo
     * having run first.
     */
    private UserInfoStore userInfo;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void setupViews() {
        settingText = (TextView) findViewById(R.id.student_setting);
        stateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        avatarView = (SimpleDraweeView) findViewById(R.id.student_big_photo);
        vipIcon = (ImageView) findViewById(R.id.vip_point);
        idText = (TextView) findViewById(R.id.student_caidou_id);
        schoolText = (TextView) findViewById(R.id.student_school);
        nameText = (TextView) findViewById(R.id.student_name);
        vipItem = (MyInfoItemView) findViewById(R.id.item_vip);
        classItem = (MyInfoItemView) findViewById(R.id.item_class);
        feedbackItem = (MyInfoItemView) findViewById(R.id.item_feedback);
        scoreItem = (MyInfoItemView) findViewById(R.id.item_score);
        debugItem = (MyInfoItemView) findViewById(R.id.item_debug);

        // All five menu items start hidden; bindUserInfo decides which become visible once user
        // info has loaded.
        vipItem.setVisibility(View.GONE);
        classItem.setVisibility(View.GONE);
        feedbackItem.setVisibility(View.GONE);
        scoreItem.setVisibility(View.GONE);
        debugItem.setVisibility(View.GONE);

        // The error click sets the same state 2 that loadSystemInfo sets at its start, then reruns
        // the whole load chain.
        stateView.setErrorOnClickListener(v -> {
            stateView.setState(2);
            checkLoginAndLoad();
        });
        // Runs after every view field above is found, since the load callbacks write to those
        // fields.
        checkLoginAndLoad();
        settingText.setOnClickListener(v -> AppRouter.getInstance().openSetting());
    }

    /**
     * Called on every user-info success; setOnClickListener keeps one listener per view, so
     * repeated loads replace the handlers rather than adding more.
     */
    private void bindListeners() {
        // If the router cannot resolve the pay route, onLost falls back to the pay page provider
        // from AppConfig, or shows a toast when none is set.
        vipItem.setOnClickListener(v -> AppRouter.getInstance().openPay(getActivity(), new SimpleNavigationCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                // 路由找不到支付页面时使用配置的支付页面
                if (AppConfig.getInstance().getPayPageProvider() != null) {
                    AppConfig.getInstance().getPayPageProvider().openPayPage();
                } else {
                    ToastUtils.showShort(MyFragment.this.getActivity(), "未添加支付页面");
                }
            }
        }));
        classItem.setOnClickListener(v -> AppRouter.getInstance().openClassManage());
        feedbackItem.setOnClickListener(v -> AppRouter.getInstance().openFeedback());
        scoreItem.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(getActivity(), "手机未装应用市场");
            }
        });
    }

    /**
     * Picks the entry point of the load chain; either branch ends in loadUserInfo on success.
     */
    final void checkLoginAndLoad() {
        if (AppConfig.getInstance().needsBaseInfo()) {
            loadSystemInfo();
        } else {
            loadUserInfo();
        }
    }

    /**
     * Binds only from the locally stored user info with no network call, which lets onEventHandler
     * reuse it to refresh the screen.
     */
    private void bindUserInfo() {
        // The account line is always hidden, although its text is still set further down.
        idText.setVisibility(View.GONE);

        // Visibility depends on exact matches against fixed app id strings: the VIP item hides for
        // one id, the class item for that id and one more.
        vipItem.setVisibility("nb160192a48045f27o".equals(AppConfig.getInstance().getAppId()) ? View.GONE : View.VISIBLE);
        classItem.setVisibility("nb50k098y89m0lkplo".equals(AppConfig.getInstance().getAppId())
                || "nb160192a48045f27o".equals(AppConfig.getInstance().getAppId())
                ? View.GONE : View.VISIBLE);
        // Feedback is always shown and score always hidden, whatever the app id.
        feedbackItem.setVisibility(View.VISIBLE);
        scoreItem.setVisibility(View.GONE);
        bindAvatarStyle();
        // Refreshes the field from the singleton so both this method and updateVipIcon read the
        // current store.
        userInfo = UserInfoStore.getInstance();
        // A null or empty class id, or "0", shows the add-class prompt instead of the class name.
        if (TextUtils.isEmpty(userInfo.getClassId()) || "0".equals(userInfo.getClassId())) {
            classItem.setSubTitleView("添加班级");
        } else {
            classItem.setSubTitleView(userInfo.getClassName());
        }
        // Same rule for school: null, empty or "0" hides the school text.
        if (TextUtils.isEmpty(userInfo.getSchoolId()) || "0".equals(userInfo.getSchoolId())) {
            schoolText.setVisibility(View.GONE);
        } else {
            schoolText.setVisibility(View.VISIBLE);
            schoolText.setText(userInfo.getSchoolName());
        }
        nameText.setText(userInfo.getStudentName());
        // String concatenation turns a null account into the text "账号:null".
        idText.setText(String.valueOf("账号:" + userInfo.getAccount()));
        String avatar = userInfo.getAvatar();
        // With no avatar URL, the default head drawable is set as the background; setBackground
        // needs API 16, so older devices get no default image.
        if (!TextUtils.isEmpty(avatar)) {
            Uri uri = Uri.parse(avatar);
            avatarView.setImageURI(uri);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                avatarView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_skin_station_head));
            }
        }
    }

    /**
     * Takes the existing rounding params, adds a border in colorPrimaryDark 2dp wide converted to
     * pixels, makes it a circle, and sets them back so the hierarchy applies the change.
     */
    private void bindAvatarStyle() {
        RoundingParams roundingParams = avatarView.getHierarchy().getRoundingParams();
        roundingParams.setBorder(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark),
                DensityUtils.dp2px(getActivity(), 2.0F));
        roundingParams.setRoundAsCircle(true);
        avatarView.getHierarchy().setRoundingParams(roundingParams);
    }

    private void updateVipIcon() {
        // findViewById returns null when the layout has no vip_point view, so the check avoids a
        // crash there; the icon shows only when the VIP state equals 1.
        if (vipIcon != null) {
            vipIcon.setVisibility(userInfo.getVipState() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sends the app id, platform, screen density and a fixed app version as headers; the size
     * header is added only when the density string is non-empty.
     */
    private void loadSystemInfo() {
        stateView.setState(2);
        String dpi = MobileUtil.getScreenDpiInfo(getActivity());
        Map<String, String> headers = new HashMap<>();
        headers.put("app_id", AppConfig.getInstance().getAppId());
        headers.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(dpi)) {
            headers.put("size", dpi);
        }
        headers.put("app_version", "1.3.3");
        // Source observable and callback are set before subscribe, which is called last.
        RetrofitRequestManager requestManager = new RetrofitRequestManager<>(getActivity());
        requestManager.setSourceObservable(MyApiManager.getInstance()
                .getSystemInfo(headers));
        requestManager.setObserverCallback(new ObserverCallback<List<SystemInfoEntity>>() {
            @Override
            public void onSuccess(List<SystemInfoEntity> data) {
                handleSystemInfo(data);
            }

            void handleSystemInfo(List<SystemInfoEntity> data) {
                // Any non-null result clears class data and goes on to load user info. A null
                // result stops here and leaves the state view as set at the start.
                if (null != data) {
                    // Stored class data is cleared before loadUserInfo refills the store from the
                    // server.
                    ClassChangeNavigator.clearClassData(MyFragment.this.getActivity());
                    Log.w(TAG, "getBaseInfo onSuccess data: " + data);
                    loadUserInfo();
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean canRetry) {
                Log.w(TAG, "getBaseInfo onFailure code: " + code);
                // Unlike a null success, a failure sets state 3 so the error view and its retry
                // click appear.
                stateView.setState(3);
            }
        });
        requestManager.subscribe();
    }

    /**
     * Authenticates with the access token from AppConfig as a header; reached either directly or
     * after system info succeeds.
     */
    public void loadUserInfo() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access-token", AppConfig.getInstance().getAccessToken());
        RetrofitRequestManager requestManager = new RetrofitRequestManager<>(getActivity());
        requestManager.setSourceObservable(MyApiManager.getInstance()
                .getUserInfo(headers));
        requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity data) {
                handleUserInfo(data);
            }

            // Copies twenty fields from the response into the shared store; this local variable
            // shadows the field, which bindUserInfo assigns afterwards.
            void handleUserInfo(UserInfoSettingEntity data) {
                UserInfoStore userInfo = UserInfoStore.getInstance();
                userInfo.setId(data.id);
                userInfo.setMobile(data.mobile);
                userInfo.setUsername(data.username);
                userInfo.setTrueName(data.truename);
                userInfo.setSex(data.sex);
                userInfo.setAvatar(data.avatar);
                userInfo.setRole(data.role);
                userInfo.setIsVip(data.isVip);
                userInfo.setVipEndTime(data.vipEndtime);
                userInfo.setStudentId(data.studentId);
                userInfo.setStudentState(data.studentState);
                userInfo.setSchoolId(data.schoolId);
                userInfo.setSchoolName(data.schoolName);
                userInfo.setClassId(data.classId);
                userInfo.setClassName(data.className);
                userInfo.setGradeId(data.gradeId);
                userInfo.setGradeName(data.gradeName);
                userInfo.setVersionId(data.versionId);
                userInfo.setPeriod(data.period);
                userInfo.setPeriodName(data.periodName);
                Log.w(TAG, "getUserInfo onSuccess data: " + data);
                // Order matters: bindUserInfo sets the userInfo field that updateVipIcon reads,
                // and the state view switches to 1 only after the screen is filled.
                bindListeners();
                bindUserInfo();
                updateVipIcon();
                stateView.setState(1);
            }

            @Override
            public void onFailure(String code, String msg, boolean canRetry) {
                Log.w(TAG, "getUserInfo onFailure code: " + code);
                stateView.setState(3);
            }
        });
        requestManager.subscribe();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Codes 30000101 and 30000104 rebind everything from the store, 30000106 carries an avatar
        // path string in event.data, and 50000100 refreshes only the VIP icon.
        switch (event.eventType) {
            case 30000101:
            case 30000104:
                bindUserInfo();
                break;
            case 30000106:
                String avatarPath = (String) event.data;
                Uri uri = Uri.parse(avatarPath);
                // Only the displayed image changes here; the avatar in UserInfoStore is left as it
                // was.
                avatarView.setImageURI(uri);
                break;
            case 50000100:
                updateVipIcon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again through show/hide does not get onResume from the system, so it is
        // called here to rerun the base class's resume logic.
        if (!hidden) {
            onResume();
        }
    }
}
