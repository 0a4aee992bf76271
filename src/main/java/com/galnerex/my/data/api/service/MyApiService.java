/*
 * Retrofit declarations for the "my" module. Each call returns an RxJava Observable of the
 * server's BaseEntity wrapper, and the request is sent only when that Observable is subscribed.
 */
package com.galnerex.my.data.api.service;

import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.my.ChangeClassEntity;
import com.galnerex.my.entity.MyProfileEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * "我的"模块的接口
 */
public interface MyApiService {

    /**
     * Sends the token as an access-token query parameter and the body parts from the map, whose
     * keys become the part names.
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(@Query("access-token") String token, @PartMap Map<String, RequestBody> post);

    /**
     * Despite the parameter name, the map entries are sent as URL query parameters, as with the
     * other QueryMap calls.
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> headers);

    /**
     * The payload is a list of SystemInfoEntity inside the BaseEntity wrapper.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(@QueryMap Map<String, String> headers);

    @GET("/system/setting/value")
    Observable<BaseEntity<String>> getSettingValue(@QueryMap Map<String, String> args);

    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> changeClass(@QueryMap Map<String, String> args);

    @GET("/student/info/profile")
    Observable<BaseEntity<MyProfileEntity>> getMyInfo(@QueryMap Map<String, String> args);

    @GET("/student/info/count")
    Observable<BaseEntity<Integer>> getCount(@QueryMap Map<String, String> args);
}
