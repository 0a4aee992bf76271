/*
 * A process-wide singleton that forwards API calls to `RetrofitServiceManager`'s shared instance
 * and returns its `Observable` unchanged.
 */
package com.galnerex.caidou.api;

import com.galnerex.caidou.core.network.RetrofitServiceManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 应用的接口入口
 */
public class ApiClient {

    /**
     * Created eagerly when the class loads. The client keeps no state of its own.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> headers) {
        return RetrofitServiceManager.getInstance().getUserInfo(headers);
    }
}
