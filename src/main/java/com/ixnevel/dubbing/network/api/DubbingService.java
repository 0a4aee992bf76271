/*
 * Singleton that builds the module's two startup requests: base info through the app-info Retrofit
 * and user info through the default one. Each request is wrapped by transformation, so it runs on
 * the IO pool and reports on the main thread. Every call creates a fresh Retrofit and service
 * proxy.
 */
package com.ixnevel.dubbing.network.api;

import com.galnerex.caidou.common.retrofit.APIService;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 配音模块的初始化请求：基础信息（app-info 地址）和用户信息
 */
public class DubbingService extends WrapperRetrofitManager {

    private static final DubbingService INSTANCE = new DubbingService();

    public static DubbingService getInstance() {
        return INSTANCE;
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> getBaseInfo(Map<String, String> map) {
        // Base info uses the app-info address and is declared by APIService, not by a corelib
        // service.
        return transformation(getInfoRetrofit().create(APIService.class).requestBaseInfo(map));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> map) {
        // The returned Observable sends nothing until something subscribes to it, for example
        // RetrofitRequestManager.
        return transformation(getRetrofit().create(UserService.class).getUserInfo(map));
    }
}
