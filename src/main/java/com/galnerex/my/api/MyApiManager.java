/*
 * Builds Retrofit service proxies for the personal-center endpoints and passes each call through
 * the inherited transformation step before returning an RxJava Observable. Calls are split across
 * two base URLs from AppConfig: user info, setting value, profile and count go through
 * createAccountService against getNativeUrl2, while avatar upload, system info and class change
 * build a service from createDefaultRetrofit against getAppInfoUrl. Every public method asks
 * createRetrofit for a Retrofit and creates a service proxy on each call. The single instance
 * lives in a holder class.
 */
package com.galnerex.my.api;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.my.ChangeClassEntity;
import com.galnerex.config.AppConfig;
import com.galnerex.my.data.api.service.MyApiService;
import com.galnerex.my.entity.MyProfileEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class MyApiManager extends WrapperRetrofitManager {

    /**
     * Returns the holder's instance; the JVM initializes SingletonHolder only on first access, so
     * the manager is built lazily and once, without explicit locking.
     */
    public static MyApiManager getInstance() {
        return MyApiManager.SingletonHolder.instance;
    }

    /**
     * 账号相关
     */
    private Retrofit createAccountRetrofit() {
        // Base URL for the account group of calls, read from AppConfig each time, so a changed
        // config value takes effect on the next request.
        return createRetrofit(AppConfig.getInstance()
                .getNativeUrl2());
    }

    /**
     * 账号相关
     */
    private MyApiService createAccountService() {
        return createAccountRetrofit().create(MyApiService.class);
    }

    /**
     * 上传头像
     */
    public Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(String token, Map<String, RequestBody> post) {
        // Uses the default (app info) base URL, not the account one; the map holds the multipart
        // parts keyed by part name.
        return transformation(createDefaultRetrofit().create(MyApiService.class)
                .uploadAvatar(token, post));
    }

    /**
     * 获取用户信息
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> headers) {
        return transformation(createAccountService().getUserInfo(headers));
    }

    /**
     * 获取系统信息
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(Map<String, String> headers) {
        return transformation(createDefaultRetrofit().create(MyApiService.class)
                .getSystemInfo(headers));
    }

    /**
     * Protected and non-final, so a subclass override changes the base URL for uploadAvatar,
     * getSystemInfo and changeClass together.
     */
    protected Retrofit createDefaultRetrofit() {
        return super.createRetrofit(AppConfig.getInstance()
                .getAppInfoUrl());
    }

    /**
     * 获取设置值
     */
    public Observable<BaseEntity<String>> getSettingValue(Map<String, String> args) {
        return transformation(createAccountService().getSettingValue(args));
    }

    /**
     * 切换班级
     */
    public Observable<BaseEntity<ChangeClassEntity>> changeClass(Map<String, String> args) {
        return transformation(createDefaultRetrofit().create(MyApiService.class)
                .changeClass(args));
    }

    /**
     * 获取用户信息
     */
    public Observable<BaseEntity<MyProfileEntity>> getMyInfo(Map<String, String> args) {
        return transformation(createAccountService().getMyInfo(args));
    }

    /**
     * 获取数目信息
     */
    public Observable<BaseEntity<Integer>> getCount(Map<String, String> args) {
        return transformation(createAccountService().getCount(args));
    }
    /**
     * Holder idiom: the static field is created when this nested class is first loaded, which only
     * getInstance triggers.
     */
    private static class SingletonHolder {
        private static final MyApiManager instance = new MyApiManager();
    }

}
