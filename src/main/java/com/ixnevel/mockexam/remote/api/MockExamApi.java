/*
 * Declares the Retrofit interface behind MockExamManager. GET endpoints take their whole parameter
 * set as a query map, and the two POST endpoints send form-encoded bodies with the access token
 * carried separately in the URL query. Each method returns an RxJava Observable, so the request is
 * made on subscription. Bodies are parsed into BaseEntity wrappers, except getPagerView, which
 * yields a raw String.
 */
package com.ixnevel.mockexam.remote.api;

import io.reactivex.Observable;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MockExamApi {
    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value in a
     * QueryMap with an exception when the request is built.
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreening(@QueryMap Map<String, String> params);

    //获取题
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilteredPagers(@QueryMap Map<String, String> params);

    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTask(@QueryMap Map<String, String> params);

    // 答过的题未完成
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPapers(@QueryMap Map<String, String> options);

    // 答过的题已完成
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPapers(@QueryMap Map<String, String> options);

    //答过的题有分数
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getHaveScore(@QueryMap Map<String, String> options);

    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummary(@QueryMap Map<String, String> options);

    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscript(@QueryMap Map<String, String> options);

    /**
     * Returns the body as a String, and MockExamManager calls it only through its string Retrofit.
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerView(@QueryMap Map<String, String> params);

    //获取应用基础信息//需要重写BaseUrl
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(@QueryMap Map<String, String> params);

    //获取用户信息
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> publishTask(@Query("access-token") String accessToken, @FieldMap Map<String, String> options);

    /**
     * The three named fields are always sent, and the options map adds further form fields beside
     * them. A map key named task_id, time or completed would therefore appear twice in the body.
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> submitTask(@Query("access-token") String accessToken,
                                         @Field("task_id") String taskId,
                                         @Field("time") String time,
                                         @Field("completed") String completed,
                                         @FieldMap Map<String, String> options);
}
