package com.galnerex.caidou.common.retrofit;

import io.reactivex.Observable;

import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.galnerex.caidou.entity.data.PeiYinVideoListData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The interface Api service.
 */
public interface APIService {

    /**
     * Login api 2.
     *
     * @param username     the username
     * @param password     the password
     * @param rememberMe   the remember me
     * @return the c . e
     */
    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<String> loginAPI2(@Field("username") String username,
                                        @Field("password") String password,
                                        @Field("rememberMe") String rememberMe);

    /**
     * get getCloudStorageList
     *
     * @param map map
     *
     * @return .
     */
    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> map);

    /**
     * getCloudStorageToken
     *
     * @param map map
     *
     * @return .
     */
    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> map);

    /**
     * getDubbingSave
     *
     * @param token token
     * @param map map
     *
     * @return .
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    Observable<String> getDubbingSave(@Query("access-token") String token, @FieldMap Map<String, String> map);

    /**
     * Update userinfo api 2.
     *
     * @param userinfo the userinfo
     * @return the c . e
     */
    @GET("/user/account/login")
    Observable<String> updateUserinfoAPI2(@QueryMap Map<String, String> userinfo);

    /**
     * Update userinfo api new.
     *
     * @param param the param
     * @return the c . e
     */
    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<BaseEntity<String>> updateUserinfoAPI2New(@FieldMap Map<String, String> param);


    /**
     * Get verification code c . e.
     *
     * @param map the map
     * @return the c . e
     */
    @POST("/Verifycode")
    Observable<String> getVerificationCode(@QueryMap Map<String, String> map);

    /**
     * Compare verification code c . e.
     *
     * @param map the map
     * @return the c . e
     */
    @GET("/Getpass/00")
    Observable<String> compareVerificationCode(@QueryMap Map<String, String> map);

    /**
     * feed back c . e.
     *
     * @param map the map
     * @return the c . e
     */
    @POST("/Feedback")
    Observable<String> feedback(@QueryMap Map<String, String> map);
    /**
     * Compare is bind phone api 2 c . e.
     *
     * @param map the map
     * @return the c . e
     */
    @GET("/user/info/checkbindmobile")
    Observable<String> compareIsBindPhoneAPI2(@QueryMap Map<String, String> map);
    /**
     * 修改姓名
     * @param map
     * @return
     */
    @GET("/student/info/setname")
    Observable<String> modifyNameAPI2(@QueryMap Map<String, String> map);
    /**
     * 修改班级
     * @param map
     * @return
     */
    @GET("/student/info/changeclass")
    Observable<String> modifyclassAPI2(@QueryMap Map<String, String> map);
    /**
     * 修改密码
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/updatePass")
    Observable<String> modifypasswordByoldAPI2(
            @Query("access-token") String token,
            @Field("oldpassword") String oldpassword,
            @Field("password") String password,
            @Field("repassword") String repassword);

    /**
     * 注册
     *
     * @param mobile     mobile
     * @param password   password
     * @param verifycode verifycode
     * @param role       role
     *
     * @return .
     */
    @FormUrlEncoded
    @POST("/user/account/register")
    Observable<String> registerAPI2(@Field("mobile") String mobile,
                                                     @Field("password") String password,
                                                     @Field("verifycode") String verifycode,
                                                     @Field("role") String role);
    /**
     * 手机绑定
     * @param map
     * @return
     */
    @GET("/student/info/changephone")
    Observable<String> bangdingMobileAPI2(@QueryMap Map<String, String> map);

    /**
     * 查找密码 修改密码
     * @return
     */
    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    Observable<String> resetFindPasswordAPI2(
            @Field("mobile") String mobile,
            @Field("verifycode") String verifycode,
            @Field("password") String password,
            @Field("repassword") String repassword);
    /**
     * 修改头像
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String token, @Part MultipartBody.Part part);

    /**
     * 检查更新
     *
     * @param codeMap codeMap
     *
     * @return .
     */
    @GET("/system/version/latest")
    Observable<String> updateAppAPI2(@QueryMap Map<String, String> codeMap);
    /** 	使用兑换码*/

    @FormUrlEncoded
    @POST("/user/redeemCode/execute")
    Observable<String> useRedeemCodeAPI2(@Query("access-token") String token,@Field("code") String code,@Field("use") String use);

    /**
     * 今日推荐
     *
     * @param param param
     *
     * @return .
     */
    @GET("/videodub/video/today-recomm")
    Observable<String> todayRecomm(@QueryMap Map<String, String> param);
    /**
     * 配音首页
     *
     * @param param param
     *
     * @return .
     */
    @GET("/videodub/video/index")
    Observable<String> videoIndexList(@QueryMap Map<String, String> param);

    /**
     * 获取查询
     *
     * @param param param
     *
     * @return .
     */
    @GET("/videodub/video/get-query")
    Observable<String> videoGetQuery(@QueryMap Map<String, String> param);
    /**
     * 配音视频详情
     *
     * @param param param
     *
     * @return .
     */
    @GET("/videodub/video/content")
    Observable<String> videoContentInfo(@QueryMap Map<String, String> param);
    /**
     * 配音页-配音记录
     *
     * @param param param
     *
     * @return .
     */
    @GET("/videodub/dubrecord/index")
    Observable<String> videoDubrecordIndex(@QueryMap Map<String, String> param);
    /**
     * 推荐视频列表
     *
     * @param param param
     *
     * @return .
     */
    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> param);

    /**
     * 配音记录详情
     * @param param
     * @return
     */
    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String , String > param);
    /**
     * 配音 详情
     * @param param
     * @return
     */
    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String , String > param);

    /**
     * 配音列表数据
     * @param param
     * @return
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<PeiYinVideoListData>> getHome(@QueryMap Map<String , String > param);

    /**
     * Paths start with "/", so Retrofit resolves them against the host root of the base URL and
     * drops any path part of that URL. RetrofitClient creates this interface for two base URLs, so
     * every method here can be called on either host; the caller must choose the service whose
     * host serves the endpoint. This call returns a list of SystemInfoEntity inside BaseEntity,
     * while getSystemInfo below returns a single one, even though both read base info. Query maps
     * are sent as given, so a null map or null values depend on Retrofit's own checks. Several
     * methods share "/user/account/login" with different verbs and encodings, and
     * "/videodub/video/index" appears twice with different response types, so a rename on the
     * server affects more than one method.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String , String > param);

    /**
     * 系统配置参数
     * @param param
     * @return
     */
    @GET("/student/info/getinfo")
    Observable<String> getUserInfo(@QueryMap Map<String, String> map);

    @GET("/system/appbase/baseinfo")
    Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(@QueryMap Map<String , String > param);
}
