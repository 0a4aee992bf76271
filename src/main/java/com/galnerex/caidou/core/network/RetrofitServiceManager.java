/*
 * Provides one shared entry point that turns request parameter maps into response streams by
 * building Retrofit service interfaces against one of three base URLs taken from AppConfigure.
 * Each public method creates a service, calls one endpoint with the caller's map, and passes the
 * result through the inherited transformation method before returning it. Most calls use the
 * default base URL from getRetrofit; system info uses the app-info URL, and feedback uses the
 * older native URL.
 */
package com.galnerex.caidou.core.network;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.MockExamService;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.common.retrofit.APIService;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.core.base.MyService;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.data.PeiYinVideoListData;
import com.galnerex.caidou.entity.my.ChangeClassEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 管理模块相关服务
 */

public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Builds the APIService proxy on the default base URL, creating a new proxy on every call.
     */
    private APIService getAPIService() {
        return getRetrofit().create(APIService.class);
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * single instance is created lazily and exactly once, with thread safety from class
     * initialization.
     */
    private static class ApiWrapperHolder {
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();
    }

    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    private MockExamService getMockExamService() {
        return getRetrofit().create(MockExamService.class);
    }

    private MyService getMyService() {
        return getRetrofit().create(MyService.class);
    }

    private UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }

    /**
     * Default base URL for getAPIService, getMyService, getUserService and getMockExamService.
     */
    protected Retrofit getRetrofit() {
        return createRetrofit(AppConfigure.NATIVE_URL2);
    }

    /**
     * Used only by requestFeedback in this class.
     */
    protected Retrofit getOldRetrofit() {
        return createRetrofit(AppConfigure.NATIVE_URL);
    }

    /**
     * Used only by getSystemInfo in this class.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(AppConfigure.APP_INFO_URL);
    }

    public Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(Map<String, String> map) {
        // Skips getAPIService so that the same APIService interface is bound to the app-info base
        // URL instead of the default one.
        return transformation(getRetrofitWelcome().create(APIService.class).getSystemInfo(map));
    }
    public Observable<BaseEntity<PeiYinVideoListData>> getHome(Map<String, String> map) {
        return transformation(getAPIService().getHome(map));
    }

    /**
     * 获取用户的基本信息
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> map) {
        return transformation(getUserService().getUserInfo(map));
    }

    /**
     * 意见反馈
     */
    public Observable<BaseEntity<String>> requestFeedback(Map<String, String> map) {
        // Builds MyService on the older base URL rather than through getMyService, so feedback
        // goes to NATIVE_URL while requestChangeClass goes to NATIVE_URL2.
        return transformation(getOldRetrofit().create(MyService.class).requestFeedback(map));
    }

    /**
     * 基本信息获取
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> map) {
        return transformation(getAPIService().requestBaseInfo(map));
    }

    /**
     * 申请转班
     */
    public Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(Map<String, String> map) {
        return transformation(getMyService().requestChangeClass(map));
    }

}
