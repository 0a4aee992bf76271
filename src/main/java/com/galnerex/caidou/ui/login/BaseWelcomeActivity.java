/*
 * Decides where the app goes at launch after loading server-supplied configuration into
 * AppConfigure. If a cached configuration with a non-empty api2 URL exists, it is applied at once,
 * navigation proceeds, and a fresh request then refreshes the cache in the background. Otherwise
 * the screen waits for the request, navigates only when it succeeds, and closes when it fails.
 * Navigation sends users without a positive stored user_id to login. Users who have a token get
 * their user info fetched first, which updates the VIP preferences before home opens. Subclasses
 * supply isFirstRun, which picks between the guide and the normal path after a first successful
 * fetch.
 */
package com.galnerex.caidou.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.example.ui.b.b_2;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.Student;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.core.network.RetrofitServiceManager;
import com.galnerex.caidou.entity.baseinfo.SystemColorEntity;
import com.galnerex.caidou.entity.baseinfo.SystemImageEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.baseinfo.SystemTextEntity;
import com.galnerex.caidou.entity.baseinfo.SystemUrlEntity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

/*
 *
 *  欢迎页
 *
 */

public abstract class BaseWelcomeActivity extends Activity {

	private static final String TAG = "BaseWelcomeActivity";

	/**
	 * Read only when no cached configuration existed and the fetch succeeded: false opens
	 * GuideActivity, and true goes on to the login-or-home check.
	 */
	protected abstract boolean isFirstRun();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkoutBaseInfo();
	}

	private void checkoutBaseInfo(){
		// The cached config is applied to AppConfigure before navigating, so the next screen sees
		// its URLs. The refresh runs afterwards with hasBaseInfo true, so neither of its callbacks
		// navigates or closes this screen again.
		if(isHaveBaseInfo()){
			//先取
			getSytemInfoUpdateIt();
			checkoutEnterActivity();
			//后更新
			getBaseInfoRequest(true);

		}else{
			getBaseInfoRequest(false);
		}
	}

	private void checkoutEnterActivity(){
		String userid = SPUtils.getInstance(this).getString("user_id");
		// A missing or empty id goes to login, and so does a numeric id such as "0" or "-5".
		if(userid == null || TextUtils.isEmpty(userid) || Long.valueOf(userid) <= 0) {
			ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, LoginActivity.class, null);
		}else{
			enterHomeActivity();
		}
	}

	private void enterHomeActivity(){
		b_2 userInfo = Student.GetInstance().GetDescription(BaseWelcomeActivity.this);
		String accessToken = userInfo.getToken();
		// Without a token, home opens directly and no user info request is made.
		if (!TextUtils.isEmpty(accessToken)){
			Map<String,String> params = new HashMap<>();
			params.put("access-token", accessToken);

			RetrofitRequestManager<UserInfoSettingEntity> requestManager = new RetrofitRequestManager<>(this);
			requestManager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(params));
			requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
				@Override
				public void onFailure(String errorCode, String errorMessage, boolean retryAble) {
					// Error code "401" still opens home; any other failure shows a short toast and
					// closes this screen without navigating.
					if ("401".equals(errorCode)){
						ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, HomeActivity.class, null);
					}else {
						ToastUtils.showShort(BaseWelcomeActivity.this, "");
						finish();
					}
				}

				@Override
				public void onSuccess(UserInfoSettingEntity data) {
					SharedPreferencesUtilsManager.writeStudentId(data.studentId);
					// Only an isVip value of 1 counts as VIP; 0 or any other value is treated as
					// non-VIP.
					boolean isVip = data.isVip == 1;
					if (isVip) {
						// For VIP users the dialog flag is written as false.
						SharedPreferencesUtilsManager.writeIsShowVipDig(!isVip);
					} else {
						// For non-VIP users the flag is set true only when both stored flags read
						// false; if either is already true, nothing is written here.
						if (!SharedPreferencesUtilsManager.readIsShowVipDig2() && !SharedPreferencesUtilsManager.readIsShowVipDig()) {
							SharedPreferencesUtilsManager.writeIsShowVipDig(true);
						}
					}
					// The student id and VIP state are stored before home opens, so home can read
					// them.
					SharedPreferencesUtilsManager.writeVipState(isVip);
					ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, HomeActivity.class, null);
				}
			});
			requestManager.subscribe();
		}else {
			ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, HomeActivity.class, null);
		}
	}

	private void getBaseInfoRequest(boolean hasBaseInfo){
		String screenSize = MobileUtil.getScreenDpiInfo(this);
		Map<String ,String> params = new HashMap<>();
		params.put("app_id","");
		params.put("mobile_sys","android");
		// The size parameter is left out entirely when the screen info is empty.
		if (!TextUtils.isEmpty(screenSize)){
			params.put("size",screenSize);
		}

		RetrofitRequestManager<SystemInfoEntity> requestManager = new RetrofitRequestManager<>(this);
		requestManager.setSourceObservable(RetrofitServiceManager.getInstance().getSystemInfo(params));
		requestManager.setObserverCallback(new ObserverCallback<SystemInfoEntity>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, boolean retryAble) {
				// A failed refresh is ignored when the cached config was already applied; only a
				// failure on the first fetch toasts and closes.
				if (!hasBaseInfo){
					ToastUtils.showShort(BaseWelcomeActivity.this, "");
					finish();
				}
			}

			@Override
			public void onSuccess(SystemInfoEntity data) {
				Gson gson = new Gson();
				// The whole response is stored as JSON, so on the next launch isHaveBaseInfo can
				// parse it back and skip the wait.
				SharedPreferencesUtilsManager.writeBaseInfo(gson.toJson(data));
				// Applied on every success, so a background refresh overwrites the values that
				// were applied from the cache.
				updateAppConfigure(data);
				if (!hasBaseInfo) {
					if (!isFirstRun()) {
						ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, GuideActivity.class, null);

					} else {
						checkoutEnterActivity();
					}
				}
			}
		});
		requestManager.subscribe();
	}

	private void getSytemInfoUpdateIt(){
		Gson gson = new Gson();
		// Called only after isHaveBaseInfo has parsed this same stored data into a non-null
		// entity.
		updateAppConfigure(gson.fromJson(SharedPreferencesUtilsManager.readBaseInfo(),SystemInfoEntity.class));
	}

	private boolean isHaveBaseInfo(){
		Gson gson = new Gson();
		// A null result means nothing parseable is cached, which forces the blocking fetch.
		SystemInfoEntity config = gson.fromJson(SharedPreferencesUtilsManager.readBaseInfo(), SystemInfoEntity.class);
		if(config == null){
			return false;
		}else{
			SystemUrlEntity url = config.url;
			if(url == null){
				return false;
			}
			// Only api2 is checked: a cache that has api but an empty api2 counts as missing.
			return !TextUtils.isEmpty(url.api2);
		}
	}

	private void updateAppConfigure(SystemInfoEntity config){
		SystemUrlEntity url = config.url;
		// Each section is applied only when present; a missing section leaves the earlier
		// AppConfigure values in place.
		if (url!=null){
			AppConfigure.NATIVE_URL = url.api;
			AppConfigure.NATIVE_URL2= url.api2;
			// "/#" is appended to the m value, so a base X becomes X/#.
			AppConfigure.H5_URL= url.m+"/#";
		}

		SystemImageEntity systemImage = config.image;
		if (systemImage!=null) {
			AppConfigure.splashUrl = systemImage.app_start;
			AppConfigure.logo_login_url = systemImage.logo_login;
			AppConfigure.logo_about_url = systemImage.logo_about;

		}
		SystemColorEntity systemColor = config.color;
		if(systemColor != null) {
			AppConfigure.top_Color = systemColor.top_bg;
			AppConfigure.bt_default_Color = systemColor.b;
			AppConfigure.bt_press_Color = systemColor.bh;
		}
		SystemTextEntity systemText = config.text;
		if(systemText != null) {
			AppConfigure.guest_text = systemText.company_info;
		}
	}
}
