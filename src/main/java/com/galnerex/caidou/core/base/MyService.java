/*
 * A Retrofit service interface. Each method issues a GET, and its result arrives as an
 * `Observable` of `BaseEntity`.
 */
package com.galnerex.caidou.core.base;

import com.galnerex.caidou.entity.my.ChangeClassEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * "我的"相关服务
 */
public interface MyService {

    /**
     * Every map entry is sent as a query parameter.
     */
    @GET("/Feedback")
    Observable<BaseEntity<String>> requestFeedback(@QueryMap Map<String, String> map);

    /**
     * Query parameters come from the map, as for feedback.
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> map);
}
