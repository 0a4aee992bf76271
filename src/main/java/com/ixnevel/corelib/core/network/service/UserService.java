/*
 * Retrofit declaration of the user info request, which returns the wrapped BaseEntity as an RxJava
 * Observable.
 */
package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 用户服务
 */
public interface UserService {

    /**
     * The leading slash makes the path absolute, so it replaces any path in the base URL; each map
     * entry becomes a query parameter.
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> map);
}
