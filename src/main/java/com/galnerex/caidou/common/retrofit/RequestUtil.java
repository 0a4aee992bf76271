/*
 * Sends the app's account, profile, video, dubbing and cloud-storage requests through
 * RetrofitClient and turns each JSON reply into a typed result for one listener. Each send method
 * builds its parameters, runs the call on the Rx io scheduler, observes on the Android main thread
 * and subscribes a ResultObserver tagged with a RequestTypeEnum. ResultObserver.onNext parses the
 * reply as JSON. Most types succeed when "status" is 1000 and are then mapped case by case, while
 * the verification-code and feedback types are judged by a boolean "result" field in a second
 * pass. The listener in mOnHttpCallBack must be set before any send, and
 * mCompareVerificationCodeType carries the compare type from the send call to its reply.
 */
package com.galnerex.caidou.common.retrofit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnerex.user.store.AccountStore;
import com.google.gson.Gson;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.example.ui.b.b_2;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.caidou.entity.StudySectionEntity;
import com.galnerex.caidou.entity.StudySectionItemEntity;
import com.galnerex.caidou.entity.TopicListEntity;
import com.galnerex.caidou.entity.data.PeiYinVideoData;
import com.galnerex.caidou.entity.data.PeiYinVideoListData;
import com.galnerex.caidou.entity.data.UpdateAppData;
import com.galnerex.caidou.entity.data.UserInfoData;
import com.galnerex.caidou.entity.dub.AssumedRoleUserEntity;
import com.galnerex.caidou.entity.dub.CloudStorageEntity;
import com.galnerex.caidou.entity.dub.CloudStorageTokenEntity;
import com.galnerex.caidou.entity.dub.CredentialsEntity;
import com.galnerex.caidou.entity.dub.DubbingSubtitleListEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingEntity;
import com.galnerex.caidou.entity.dub.VideoDubbingInfoEntity;
import com.galnerex.caidou.entity.dub.VideoDubrecordEntity;
import com.galnerex.caidou.entity.dub.VideoEntity;
import com.galnerex.caidou.entity.dub.VideoInfoEntity;
import com.galnerex.caidou.entity.dub.VideoLetterEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from newInstance. Each holds its own listener and compare type, so callers
 * that share one instance also share the listener that receives every reply and the last compare
 * type set.
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";
    /**
     * Failure text passed to onFaild when the stream reports an error or when a reply cannot be
     * parsed or mapped. From this message alone the listener cannot tell a transport failure from
     * a malformed reply.
     */
    private String NETWORK_ERROR = "网络异常,请检查网络";

    /**
     * Receives every result of this instance on the main thread. Most paths call it without a null
     * check, so it must be assigned before the first send. It is a raw type, so the listener
     * receives the payload as Object and must cast it by the RequestTypeEnum it gets. For example,
     * USER_INFO delivers a UserInfoSettingEntity and TODAY_RECOMM delivers an ArrayList of
     * PeiYinVideoData.
     */
    public OnHttpCallBack mOnHttpCallBack;
    /**
     * Written by sendCompareVerificationCodeRequest and read only when that reply arrives. Because
     * it is a single field, the value from the latest call on this instance is the one used. Only
     * "getpass" and "reg" lead to a success callback.
     */
    private String mCompareVerificationCodeType;


    /**
     * onSuccessful gets the request type and a payload specific to that type. Several write-only
     * requests deliver the fixed marker "ic_success" instead of data. onFaild gets either the
     * server's msg text or NETWORK_ERROR.
     */
    public interface OnHttpCallBack<T> {

        void onSuccessful(RequestTypeEnum type, T data);

        void onFaild(String erroCode);
    }

    private RequestUtil() {
    }

    /**
     * Returns a fresh instance with no listener and no compare type. The caller assigns
     * mOnHttpCallBack before calling any send method.
     */
    public static RequestUtil newInstance() {
        return new RequestUtil();
    }


    /**
     * The reply is judged in onNext's second pass by its "result" boolean, not by status. Success
     * delivers "ic_success" and failure delivers the server's msg.
     */
    public void sendGetVerificationCodeRequest(String phoneNum, String verificationType) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        map.put("type", verificationType);
        RetrofitClient.getInstance().getAPIService().getVerificationCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.GET_VERIFICATION_CODE));
    }

    /**
     * Stores compareType before sending so onNext can choose the payload when the reply arrives.
     * "getpass" yields the token and user id joined into one string, "reg" yields "ic_success",
     * and any other type produces no success callback.
     */
    public void sendCompareVerificationCodeRequest(String phone, String verifyCode, String compareType) {
        mCompareVerificationCodeType = compareType;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifycode", verifyCode);
        map.put("type", compareType);
        RetrofitClient.getInstance().getAPIService().compareVerificationCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.COMPARE_VERIFICATION_CODE));
    }

    public void sendModifyPasswordByOldPassRequest(String httpToken, String userId, String oldPassword,
                                                   String newPassword) {
        // newPassword fills both of the last two arguments of modifypasswordByoldAPI2, so callers
        // provide only one copy of the new password. On status 1000 the listener receives
        // "ic_success".
        RetrofitClient.getInstance().getAPIService2().modifypasswordByoldAPI2(httpToken, oldPassword,
                newPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.FMODIFY_PASSWORD_BY_OLD));


    }

    public void sendModifyNameRequest(String httpToken, String userid, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("truename", name);
        map.put("type", "baseInfo");

        // The fixed type value "baseInfo" travels with the new name. On status 1000 the reply's
        // data object is mapped to UserInfoData, and if data is absent the listener hears nothing.
        RetrofitClient.getInstance().getAPIService2().modifyNameAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_NAME));
    }

    /**
     * Shares its reply handling with MODIFY_NAME and BANGDING_MOBILE: data becomes UserInfoData,
     * and a reply without data produces no callback.
     */
    public void sendModifyClassRequest(String httpToken, String classid) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("class_id", classid);

        RetrofitClient.getInstance().getAPIService2().modifyclassAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_CLASS));
    }

    public void sendRetPasswordRequest(String token, String id, String mobile, String verifyCode, String password,
                                       String confirmPassword, String md5pass) {
        // Only mobile, verifyCode, password and confirmPassword reach resetFindPasswordAPI2. On
        // status 1000 the listener receives "ic_success".
        RetrofitClient.getInstance().getAPIService2().resetFindPasswordAPI2(mobile, verifyCode, password,
                confirmPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.RESET_FIND_PASSWORD));
    }

    public void sendUseRedeemCode(String httpToken, String code) {

        Map<String, String> map = new HashMap();
        map.put("access-token", httpToken);
        String use = "1";
        map.put("use", use);
        map.put("code", code);
        // The token, the code and the fixed use flag "1" go as separate arguments to
        // useRedeemCodeAPI2. Success on status 1000 delivers "ic_success".
        RetrofitClient.getInstance().getAPIService2().useRedeemCodeAPI2(httpToken,code,use)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USEREDEEMCODE));
    }

    public void sendCompareVerificationCodeToBangDingMobileRequest(String httpToken, String mobile, String verifyCode) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("mobile", mobile);
        map.put("verifycode", verifyCode);
        // The mobile is bound only when verifyCode matches on the server side. On status 1000 the
        // account data comes back as UserInfoData, as for the name and class changes.
        RetrofitClient.getInstance().getAPIService2().bangdingMobileAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.BANGDING_MOBILE));
    }

    public void sendIsBindPhoneRequest(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // Success means status 1000 and delivers "ic_success" with no data. Any other status, when
        // the reply has no "result" key, passes the server msg to onFaild.
        RetrofitClient.getInstance().getAPIService2().compareIsBindPhoneAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.COMPARE_BIND_PHONE));
    }

    public void sendUpdateHeaderPhoto(File file, String httpToken) {
        // The whole file becomes the body of a single multipart part named User[avatar] that keeps
        // the local file name. On success the reply's data.result string is delivered as the photo
        // URL. An empty or missing result produces no callback.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("User[avatar]", file.getName(), requestBody);
        RetrofitClient.getInstance().getAPIService2().updatePhotoAPI2(httpToken, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATE_PHOTO));
    }

    public void sendLoginRequest(String userName, String pwd) {


        // In onNext the user's role decides the outcome: role "1" builds and delivers the account
        // bean, and role "2" fails with a fixed message. Any other role, including a missing one,
        // calls back nothing.
        RetrofitClient.getInstance().getAPIService2().loginAPI2(userName, pwd,
                "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.LOGIN));

    }

    public void sendRegisterRequest(String mobile, String password, String verifyCode) {


        // Success on status 1000 delivers only "ic_success". No account data is read from the
        // register reply, so a separate login is needed to obtain a token.
        RetrofitClient.getInstance().getAPIService2().registerAPI2(mobile, password, verifyCode, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.REGISTER));

    }

    /**
     * 用当前登录令牌取用户信息，结果为 UserInfoSettingEntity
     */
    public void sendRequestUseInfo() {
        Map<String, String> map = new HashMap<>();
        // Unlike the other senders, this one reads the token from AccountStore at call time, so it
        // uses whatever token is stored at that moment.
        map.put("access-token", AccountStore.getInstance().getToken());
        RetrofitClient.getInstance().getAPIService2().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USER_INFO));
    }

    public void sendUpdateUserInfoRequest(String accessToken) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        // Tagged GET_USER_INFO, so the reply goes through the same role check and bean building as
        // LOGIN. It does not use the Gson mapping that sendRequestUseInfo's USER_INFO reply uses.
        RetrofitClient.getInstance().getAPIService2().updateUserinfoAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.GET_USER_INFO));

    }

    public void sendFeedbackRequest(String httpToken, String uId, final String feedbackContent) {
        Map<String, String> map = new HashMap<>();
        map.put("httpToken", httpToken);
        map.put("user_id", uId);
        map.put("content", feedbackContent);
        // Uses the first API service and sends the token under the key "httpToken" rather than
        // "access-token". The reply is judged by its "result" boolean in onNext's second pass.
        RetrofitClient.getInstance().getAPIService().feedback(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.FEEDBACK));
    }

    public void sendUpdateAppVersion() {

        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("mobil_sys", "android");

        // On status 1000 the data object is parsed into UpdateAppData with fastjson. If data is
        // absent the listener hears nothing.
        RetrofitClient.getInstance().getAPIService2().updateAppAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATEAPP));
    }

    public void sendTodayRecomm(String httpToken) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);

        // The reply's data is read as a flat array of videos. A missing array yields an empty
        // list, which is still delivered as a success.
        RetrofitClient.getInstance().getAPIService2().todayRecomm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.TODAY_RECOMM));

    }

    /**
     * The page size is fixed at 20.
     */
    public void sendVideoIndexList(String httpToken, String period, String type, String page) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("period", period);
        map.put("type", type);
        map.put("page", page);
        map.put("num", "20");

        // page is passed through unchanged as a string. The reply's next_page and no_data values
        // are returned in PeiYinVideoListData together with the parsed list.
        RetrofitClient.getInstance().getAPIService2().videoIndexList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_INDEX_LIST));
    }

    public void sendVideoDubrecordIndex(String httpToken, String page) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("page", page);
        map.put("num", "20");

        // Uses the same fixed page size of 20 as the video index. The reply's data.dubbing_list
        // becomes VideoDubrecordEntity items, and a missing list ends in the NETWORK_ERROR
        // callback.
        RetrofitClient.getInstance().getAPIService2().videoDubrecordIndex(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_UDUBRECORD_LIST));

    }


    public void sendVideoContentInfo(String httpToken, String videoKey) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("video_key", videoKey);
        // The reply's data object becomes one VideoInfoEntity. Its topic_list array is required:
        // without it the whole reply is reported as NETWORK_ERROR.
        RetrofitClient.getInstance().getAPIService2().videoContentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_CONTENT_INFO));
    }

    public void sendVideoGetQuery(String httpToken) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        // The reply's periods and types arrays become two filter lists. Each list is headed by a
        // synthetic item with id "0" that starts selected.
        RetrofitClient.getInstance().getAPIService2().videoGetQuery(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_GET_QUERY));
    }

    public void sendVideoDubrecordContent(String httpToken,String id){
        Map<String,String> map = new HashMap<>();
        map.put("access-token",httpToken);
        map.put("id",id);
        // id selects one saved dubbing record. The reply maps to VideoDubbingInfoEntity, including
        // its per-sentence subtitle list with scores.
        RetrofitClient.getInstance().getAPIService2().videoDubrecordContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT));
    }

    public void sendVideoRelated(String httpToken,String videoKey){
        Map<String,String> map = new HashMap<>();
        map.put("access-token",httpToken);
        map.put("video_key",videoKey);
        // Related videos come back as a flat data array, which is mapped to VideoEntity items.
        RetrofitClient.getInstance().getAPIService2().videoRelated(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_RELATED));
    }

    public void sendVideoDubbingContent(String httpToken, String videoKey) {
       Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("video_key", videoKey);
        // The reply carries the video's media paths and subtitle lines. The begin and end times of
        // each line are read as longs.
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));
    }

    public void getCloudStorageList(String httpToken) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        // The reply's data array maps to CloudStorageEntity items, each holding endpoint, bucket,
        // weight, retry count, file key rule and type.
        RetrofitClient.getInstance().getAPIService2()
                .getCloudStorageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_LIST));
    }

    public void getCloudStorageToken(String httpToken, String cloudType) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", httpToken);
        map.put("cloud_type", cloudType);
        // cloudType is sent with the token. The reply maps to CloudStorageTokenEntity with its
        // assumed-role and credential parts.
        RetrofitClient.getInstance().getAPIService2()
                .getCloudStorageToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_TOKEN));
    }

    public void sendDubbingSave(String httpToken,Map<String, String>map){

        // The caller's map is sent unchanged alongside the token. Success delivers only
        // "ic_success".
        RetrofitClient.getInstance().getAPIService2()
                .getDubbingSave(httpToken,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.DUBBING_SAVE));
    }

    /**
     * One observer is created per request. The RequestTypeEnum it carries picks the parsing
     * branch, so the enum passed at subscribe time must match the API call, or the reply is mapped
     * by the wrong case.
     */
    private class ResultObserver implements Observer<String> {
        private RequestTypeEnum requestTypeEnum;


        public ResultObserver(RequestTypeEnum requestTypeEnum) {
            this.requestTypeEnum = requestTypeEnum;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String value) {

            // Any exception from here to the end of the switch is caught below and reported as
            // NETWORK_ERROR. This includes a NullPointerException from a missing nested object.
            try {
                JSONObject resultJsonapi2 = new JSONObject(value);

                // The body carries access tokens and storage credentials, so only the request type is logged
                LogUtils.debug(TAG, "resultJsonapi2 received for " + requestTypeEnum);

                // optInt gives 0 when status is absent or not numeric, so such replies never take
                // the success branch.
                int status = resultJsonapi2.optInt("status");
                String msg = resultJsonapi2.optString("msg");

                // Only 1000 counts as success for the status-based types. Verification-code and
                // feedback replies also pass through here, but the switch has no case for them, so
                // nothing is sent for them in this block.
                if (status == 1000) {
                    switch (requestTypeEnum) {
                        case LOGIN:
                        case GET_USER_INFO:

                            // data, user_info and role_info are read with opt methods. A missing
                            // one becomes a NullPointerException at its first use and ends in
                            // NETWORK_ERROR.
                            JSONObject loginData = resultJsonapi2.optJSONObject("data");
                            JSONObject userInfo = loginData.optJSONObject("user_info");
                            JSONObject roleInfo = loginData.optJSONObject("role_info");
                            String role = userInfo.optString("role");
                            // optString returns "" for a missing role. So "1" delivers the bean,
                            // "2" delivers onFaild with the fixed text, and "" or any other value
                            // gives no callback at all.
                            if (role != null && role.equals("1")) {
                                b_2 bean = new b_2();
                                // The access token comes from data, the ids, school and class
                                // fields come from role_info, and the mobile, name and avatar come
                                // from user_info.
                                bean.setToken(loginData.optString("access_token"));
                                bean.setUserId(roleInfo.optString("user_id"));
                                bean.setId(roleInfo.optString("id"));
                                bean.setSchoolId(roleInfo.optString("school_id"));
                                bean.setClassId(roleInfo.optString("class_id"));
                                bean.setGradeId(roleInfo.optString("grade_id"));
                                bean.setSchoolName(roleInfo.optString("school_name"));
                                bean.setClassName(roleInfo.optString("class_name"));

                                bean.setMobile(userInfo.optString("mobile"));

                                String baseurl = "http://head-images.example";

                                // The avatar value is concatenated directly onto the fixed base
                                // address with no separator added. A missing avatar therefore
                                // leaves just the base address.
                                bean.setPhotoUrl(baseurl + userInfo.optString("avatar"));

                                bean.setStudentName(userInfo.optString("truename"));
                                bean.setUserName(userInfo.optString("username"));

                                bean.m(userInfo.optString("vip_use_code"));
                                bean.n(userInfo.optString("vip_endtime"));

                                // getInt and getString fall back to 0 and "" when these keys are
                                // missing, so absent optional fields never abort the login
                                // mapping.
                                bean.a = getInt(userInfo,"is_vip");
                                bean.b = getString(userInfo,"app_avater");

                                mOnHttpCallBack.onSuccessful(requestTypeEnum, bean);
                            } else if (role != null && role.equals("2")) {
                                mOnHttpCallBack.onFaild("该账号是老师账号,不能使用");
                            }
                            break;
                        case USER_INFO:
                            // Gson maps the whole data object. A missing data object throws on
                            // toString and is reported as NETWORK_ERROR.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, new Gson().fromJson(
                                    resultJsonapi2.optJSONObject("data").toString(), UserInfoSettingEntity.class));
                            break;
                        case REGISTER:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");
                            break;
                        case MODIFY_NAME:
                        case MODIFY_CLASS:
                        case BANGDING_MOBILE:
                            // Three request types share this branch. A reply without data is
                            // dropped with no callback, so the listener must not wait on it.
                            JSONObject userData = resultJsonapi2.optJSONObject("data");
                            if (userData != null) {
                                UserInfoData userInfoData = JSON.parseObject(userData.toString(),
                                        UserInfoData.class);

                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfoData);

                            }

                            break;
                        case UPDATE_PHOTO:
                            JSONObject updatePhotoJsonObject = resultJsonapi2.optJSONObject("data");
                            if (updatePhotoJsonObject != null) {
                                // optString returns "" for a missing result, and the isEmpty check
                                // turns that into no callback.
                                String photoUrl = updatePhotoJsonObject.optString("result");
                                if (photoUrl != null && !TextUtils.isEmpty(photoUrl))
                                    mOnHttpCallBack.onSuccessful(RequestTypeEnum.UPDATE_PHOTO, photoUrl);

                            }
                            break;

                        // This and the following write-only cases deliver only the fixed
                        // "ic_success" marker. None of them read the reply's data.
                        case FMODIFY_PASSWORD_BY_OLD:

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                            break;

                        case USEREDEEMCODE:

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                            break;

                        case COMPARE_BIND_PHONE:

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                            break;
                        case RESET_FIND_PASSWORD:

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                            break;
                        case UPDATEAPP:

                            JSONObject appData = resultJsonapi2.optJSONObject("data");

                            if (appData != null) {

                                // fastjson maps data onto UpdateAppData by field name. Keys
                                // without a matching field are ignored.
                                UpdateAppData updateAppData = JSON.parseObject(appData.toString(), UpdateAppData.class);

                                mOnHttpCallBack.onSuccessful(requestTypeEnum, updateAppData);
                            }

                            break;
                        case TODAY_RECOMM:

                            ArrayList<PeiYinVideoData> recommendedVideos = new ArrayList<PeiYinVideoData>();

                            // getArray returns an empty array instead of throwing, so a reply with
                            // no data array still succeeds with an empty list.
                            JSONArray recommendArray = getArray(resultJsonapi2, "data");

                            for (int i = 0; i < recommendArray.length(); i++) {

                                PeiYinVideoData video;
                                // A malformed item is logged and skipped, so the result can be
                                // shorter than the array. For example, three items where the
                                // second is not an object give two videos.
                                try {
                                    JSONObject itemJson = recommendArray.getJSONObject(i);

                                    video = new PeiYinVideoData();
                                    video.videoKey = getString(itemJson, "video_key");
                                    video.title = getString(itemJson, "title");
                                    video.duration = getString(itemJson, "duration");
                                    video.imgpath = getString(itemJson, "imgpath");
                                    video.doneMark = getInt(itemJson, "done_mark");
                                    video.free = getInt(itemJson, "free");
                                    recommendedVideos.add(video);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, recommendedVideos);
                            break;

                        case VIDEO_INDEX_LIST:

                            PeiYinVideoListData videoListData = new PeiYinVideoListData();

                            ArrayList<PeiYinVideoData> videos = new ArrayList<PeiYinVideoData>();

                            // listJson may be null. getArray and getString then fall back to empty
                            // values, so the caller receives an empty page with "" for nextPage
                            // and noData.
                            JSONObject listJson = resultJsonapi2.optJSONObject("data");

                            JSONArray videoArray = getArray(listJson, "video_list");

                            videoListData.nextPage = getString(listJson, "next_page");
                            videoListData.noData = getString(listJson, "no_data");

                            // Items are parsed in server order, and each one that fails
                            // getJSONObject is skipped individually as in TODAY_RECOMM.
                            for (int i = 0; i < videoArray.length(); i++) {

                                PeiYinVideoData video;
                                try {
                                    JSONObject itemJson = videoArray.getJSONObject(i);

                                    video = new PeiYinVideoData();
                                    video.videoKey = getString(itemJson, "video_key");
                                    video.title = getString(itemJson, "title");
                                    video.duration = getString(itemJson, "duration");
                                    video.imgpath = getString(itemJson, "imgpath");
                                    video.doneMark = getInt(itemJson, "done_mark");
                                    video.free = getInt(itemJson, "free");
                                    videos.add(video);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            videoListData.videoList = videos;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoListData);

                            break;

                        case VIDEO_GET_QUERY:

                            StudySectionEntity studySection = new StudySectionEntity();

                            JSONObject queryData = resultJsonapi2.optJSONObject("data");

                            List<StudySectionItemEntity> periodsList = new ArrayList<>();
                            //添加最上面的全部
                            StudySectionItemEntity firstPeriodsItem =
                                    new StudySectionItemEntity();
                            // The synthetic id "0" with isSelect true makes this entry the default
                            // choice. For example, two server periods give a list of three, with
                            // the default first.
                            firstPeriodsItem.id = "0";
                            firstPeriodsItem.name = "全部";
                            firstPeriodsItem.isSelect = true;
                            periodsList.add(firstPeriodsItem);
                            // getJSONArray throws if periods is missing, and a null queryData
                            // throws as well. In either case the whole filter reply fails with
                            // NETWORK_ERROR rather than returning a partial list.
                            JSONArray jsonArrayPeriods = queryData.getJSONArray(
                                    "periods");
                            for (int i = 0; i < jsonArrayPeriods.length(); i++) {
                                StudySectionItemEntity periodsItem =
                                        new StudySectionItemEntity();
                                // Unlike the video lists, items here have no try of their own, so
                                // one malformed entry fails the whole reply.
                                JSONObject jsonObjectPeriods = jsonArrayPeriods.getJSONObject(i);
                                periodsItem.id = getString(jsonObjectPeriods, "id");
                                periodsItem.name = getString(jsonObjectPeriods, "name");
                                periodsList.add(periodsItem);
                            }
                            studySection.periods = periodsList;

                            // Types are built the same way, also headed by an id "0" item that
                            // starts selected.
                            List<StudySectionItemEntity> typesList = new ArrayList<>();
                            //添加最上面的全部
                            StudySectionItemEntity firstTypeItem =
                                    new StudySectionItemEntity();
                            firstTypeItem.id = "0";
                            firstTypeItem.name = "全部";
                            firstTypeItem.isSelect = true;
                            typesList.add(firstTypeItem);
                            JSONArray jsonArrayTypes = queryData.getJSONArray(
                                    "types");
                            for (int i = 0; i < jsonArrayTypes.length(); i++) {
                                StudySectionItemEntity typesItem =
                                        new StudySectionItemEntity();
                                JSONObject jsonObjectTypes = jsonArrayTypes.getJSONObject(i);
                                typesItem.id = getString(jsonObjectTypes, "id");
                                typesItem.name = getString(jsonObjectTypes, "name");
                                typesList.add(typesItem);
                            }

                            studySection.types = typesList;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, studySection);

                            break;
                        case VIDEO_CONTENT_INFO:

                            JSONObject infoJsonObject = resultJsonapi2.optJSONObject("data");

                            VideoInfoEntity videoInfo = new VideoInfoEntity();

                            // If infoJsonObject is null these getString calls return "", but the
                            // getJSONArray below then fails and the reply ends in NETWORK_ERROR.
                            videoInfo.videoKey = getString(infoJsonObject, "video_key");
                            videoInfo.title = getString(infoJsonObject, "title");
                            videoInfo.videoDesc = getString(infoJsonObject, "video_desc");

                            List<TopicListEntity> topicList = new ArrayList<>();
                            // A missing topic_list fails the whole reply, while an empty one gives
                            // an empty topic list.
                            JSONArray jsonArraytopicList = infoJsonObject.getJSONArray("topic_list");
                            for (int i = 0; i < jsonArraytopicList.length(); i++) {
                                TopicListEntity typesItem =
                                        new TopicListEntity();
                                JSONObject jsonObjectTypes = jsonArraytopicList.getJSONObject(i);
                                typesItem.topic1 = getString(jsonObjectTypes, "topic1");
                                typesItem.topic2 = getString(jsonObjectTypes, "topic2");
                                topicList.add(typesItem);
                            }
                            videoInfo.topicList = topicList;

                            videoInfo.speed = getString(infoJsonObject, "speed");
                            videoInfo.duration = getString(infoJsonObject, "duration");
                            videoInfo.orgPath = getString(infoJsonObject, "org_path");
                            videoInfo.imgpath = getString(infoJsonObject, "imgpath");

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoInfo);

                            break;

                        case VIDEO_UDUBRECORD_LIST:

                            ArrayList<VideoDubrecordEntity> records = new ArrayList<VideoDubrecordEntity>();

                            JSONObject recordListJson = resultJsonapi2.optJSONObject("data");

                            // optJSONArray returns null when dubbing_list is absent, and the
                            // length call then throws into the NETWORK_ERROR path. An empty array
                            // gives an empty list.
                            JSONArray recordArray = recordListJson.optJSONArray("dubbing_list");

                            for (int i = 0; i < recordArray.length(); i++) {

                                VideoDubrecordEntity record;
                                // A malformed record is logged and skipped while the rest are
                                // kept.
                                try {
                                    JSONObject itemJson = recordArray.getJSONObject(i);

                                    record = new VideoDubrecordEntity();
                                    record.id = getString(itemJson, "id");
                                    record.title = getString(itemJson, "title");
                                    record.average = getString(itemJson, "average");
                                    record.created = getString(itemJson, "created");
                                    records.add(record);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, records);

                            break;
                        case VIDEO_RELATED:

                            ArrayList<VideoEntity> relatedVideos = new ArrayList<VideoEntity>();

                            // data must be an array here. An object or a missing value leaves null
                            // and ends in NETWORK_ERROR.
                            JSONArray jsonArrayRelated = resultJsonapi2.optJSONArray("data");
                            for (int i = 0; i < jsonArrayRelated.length(); i++) {

                                VideoEntity relatedVideo;
                                try {
                                    JSONObject jsonObjectTypes = jsonArrayRelated.getJSONObject(i);

                                    relatedVideo = new VideoEntity();
                                    relatedVideo.videoKey = getString(jsonObjectTypes, "video_key");
                                    // done_mark is read as an int with a 0 fallback, while the
                                    // other fields fall back to empty strings.
                                    relatedVideo.doneMark = getInt(jsonObjectTypes, "done_mark");
                                    relatedVideo.title = getString(jsonObjectTypes, "title");
                                    relatedVideo.duration = getString(jsonObjectTypes, "duration");
                                    relatedVideo.imgpath = getString(jsonObjectTypes, "imgpath");
                                    relatedVideos.add(relatedVideo);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, relatedVideos);

                            break;

                        case VIDEO_DUBRECORD_CONTENT:

                            VideoDubbingInfoEntity dubbingInfo = new VideoDubbingInfoEntity();

                            JSONObject recordData = resultJsonapi2.optJSONObject("data");

                            // Every scalar field falls back to "" when missing. Only
                            // dubbing_subtitle_list is required, and a null recordData fails at
                            // that array.
                            dubbingInfo.id = getString(recordData,
                                    "id");
                            dubbingInfo.userId = getString(recordData,
                                    "user_id");
                            dubbingInfo.average = getString(recordData,
                                    "average");
                            dubbingInfo.dubPath = getString(recordData,
                                    "dub_path");
                            dubbingInfo.videoKey = getString(recordData,
                                    "video_key");
                            dubbingInfo.title = getString(recordData,
                                    "title");
                            dubbingInfo.duration = getString(recordData,
                                    "duration");
                            dubbingInfo.imgpath = getString(recordData,
                                    "imgpath");
                            dubbingInfo.orgPath = getString(recordData,
                                    "org_path");
                            dubbingInfo.vocalremovePath = getString(recordData,
                                    "vocalremove_path");
                            dubbingInfo.audioPath = getString(recordData,
                                    "audio_path");

                            List<DubbingSubtitleListEntity> dubList = new ArrayList<>();
                            JSONArray jsonArraydubbingSubtitleList =
                                    recordData.getJSONArray("dubbing_subtitle_list");
                            for (int i = 0; i < jsonArraydubbingSubtitleList.length(); i++) {
                                DubbingSubtitleListEntity itemDub =
                                        new DubbingSubtitleListEntity();
                                JSONObject jsonObjectDub =
                                        jsonArraydubbingSubtitleList.getJSONObject(i);

                                itemDub.id = getString(jsonObjectDub,
                                        "id");
                                itemDub.average = getString(jsonObjectDub,
                                        "average");
                                itemDub.testResult = getString(jsonObjectDub,
                                        "test_result");
                                itemDub.engText = getString(jsonObjectDub,
                                        "eng_text");
                                itemDub.chText = getString(jsonObjectDub,
                                        "ch_text");
                                // Subtitle times stay strings in this entity, unlike the longs
                                // read for VIDEO_DUBBING_CONTENT.
                                itemDub.beginTime = getString(jsonObjectDub,
                                        "begin_time");
                                itemDub.endTime = getString(jsonObjectDub,
                                        "end_time");
                                itemDub.score = getString(jsonObjectDub,
                                        "score");

                                dubList.add(itemDub);
                            }

                            dubbingInfo.dubbingSubtitleList = dubList;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dubbingInfo);

                            break;

                        case VIDEO_DUBBING_CONTENT:

                            VideoDubbingEntity dubbing = new VideoDubbingEntity();

                            JSONObject dubbingData = resultJsonapi2.optJSONObject("data");

                            // A null dubbingData gives "" for each of these fields, but the
                            // getJSONArray call below then throws and the reply becomes
                            // NETWORK_ERROR.
                            dubbing.videoKey = getString(dubbingData,
                                    "video_key");
                            dubbing.title = getString(dubbingData,
                                    "title");
                            dubbing.duration = getString(dubbingData,
                                    "duration");
                            dubbing.orgPath = getString(dubbingData,
                                    "org_path");
                            dubbing.vocalremovePath = getString(dubbingData,
                                    "vocalremove_path");
                            dubbing.audioPath = getString(dubbingData,
                                    "audio_path");
                            dubbing.imgpath = getString(dubbingData,
                                    "imgpath");

                            List<VideoLetterEntity> letters = new ArrayList<>();
                            JSONArray jsonArrayvideoSubtitleList =
                                    dubbingData.getJSONArray("video_subtitle_list");
                            for (int i = 0; i < jsonArrayvideoSubtitleList.length(); i++) {
                                VideoLetterEntity itemVideoSubtitle =
                                        new VideoLetterEntity();
                                JSONObject jsonObjectVideoSubtitle =
                                        jsonArrayvideoSubtitleList.getJSONObject(i);

                                itemVideoSubtitle.vsubtitleId = getString(jsonObjectVideoSubtitle,
                                        "vsubtitle_id");
                                itemVideoSubtitle.engText = getString(jsonObjectVideoSubtitle,
                                        "eng_text");
                                itemVideoSubtitle.checkText = getString(
                                        jsonObjectVideoSubtitle,
                                        "check_text");
                                itemVideoSubtitle.chText = getString(jsonObjectVideoSubtitle,
                                        "ch_text");
                                // getLong gives 0 for a missing or unconvertible time, so such a
                                // line is treated as starting at 0.
                                itemVideoSubtitle.beginTime = getLong(jsonObjectVideoSubtitle,
                                        "begin_time");
                                itemVideoSubtitle.testResult = getString(jsonObjectVideoSubtitle,
                                        "test_result");
                                itemVideoSubtitle.endTime = getLong(jsonObjectVideoSubtitle,
                                        "end_time");

                                letters.add(itemVideoSubtitle);
                            }

                            dubbing.videoSubtitleList = letters;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dubbing);


                            break;

                        case CLOUD_STORAGE_LIST:

                            List<CloudStorageEntity> cloudStorages = new ArrayList<>();
                            // A missing data array leaves null here, and the length call fails
                            // into NETWORK_ERROR.
                            JSONArray jsonArray = resultJsonapi2.optJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CloudStorageEntity cloudStorageEntity =
                                        new CloudStorageEntity();
                                JSONObject jsonarrayItem = jsonArray.getJSONObject(i);
                                // cloud_weight and cloud_max_retry fall back to 0 when missing or
                                // not numeric.
                                cloudStorageEntity.cloudWeight = getInt(jsonarrayItem,
                                        "cloud_weight");
                                cloudStorageEntity.cloudEndpoint = getString(jsonarrayItem,
                                        "cloud_endpoint");
                                cloudStorageEntity.cloudStorageBucket = getString(jsonarrayItem,
                                        "cloud_storage_bucket");
                                cloudStorageEntity.cloudMaxRetry = getInt(jsonarrayItem,
                                        "cloud_max_retry");
                                cloudStorageEntity.cloudStorageFilekeyRule =
                                        getString(jsonarrayItem,
                                                "cloud_storage_filekey_rule");
                                cloudStorageEntity.cloudType = getString(jsonarrayItem,
                                        "cloud_type");

                                cloudStorages.add(cloudStorageEntity);

                            }

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, cloudStorages);

                            break;

                        case CLOUD_STORAGE_TOKEN:

                            CloudStorageTokenEntity tokenEntity = new CloudStorageTokenEntity();
                            // The key names in this reply are capitalized, unlike the snake_case
                            // keys used elsewhere, and they must match exactly.
                            JSONObject jsonCloudStorageTokenObject = resultJsonapi2.optJSONObject(
                                    "data");
                            tokenEntity.requestId = getString(
                                    jsonCloudStorageTokenObject,
                                    "RequestId");

                            AssumedRoleUserEntity itemAssumedRoleUser =
                                    new AssumedRoleUserEntity();
                            // optJSONObject may return null. getString then yields "" for each
                            // field, so a reply without AssumedRoleUser still succeeds with empty
                            // values.
                            JSONObject jsonItemAssumedRoleUser =
                                    jsonCloudStorageTokenObject.optJSONObject("AssumedRoleUser");
                            itemAssumedRoleUser.assumedRoleId =
                                    getString(jsonItemAssumedRoleUser,
                                            "AssumedRoleId");
                            itemAssumedRoleUser.arn =
                                    getString(jsonItemAssumedRoleUser, "Arn");
                            tokenEntity.assumedRoleUser = itemAssumedRoleUser;

                            CredentialsEntity itemCredentialsEntity =
                                    new CredentialsEntity();
                            // The same fallback applies here: a missing Credentials object gives
                            // an entity whose four fields are all "".
                            JSONObject jsonItemCredentialsEntity =
                                    jsonCloudStorageTokenObject.optJSONObject("Credentials");
                            itemCredentialsEntity.accessKeyId =
                                    getString(jsonItemCredentialsEntity,
                                            "AccessKeyId");
                            itemCredentialsEntity.accessKeySecret =
                                    getString(jsonItemCredentialsEntity,
                                            "AccessKeySecret");
                            itemCredentialsEntity.expiration =
                                    getString(jsonItemCredentialsEntity,
                                            "Expiration");
                            itemCredentialsEntity.securityToken =
                                    getString(jsonItemCredentialsEntity,
                                            "SecurityToken");

                            tokenEntity.credentials = itemCredentialsEntity;

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, tokenEntity);

                            break;

                        case DUBBING_SAVE:

                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                            break;
                    }
                }else if (!resultJsonapi2.has("result")) {
                            // Reached when status is not 1000 and the reply has no "result" key.
                            // Replies that carry "result" are left to the second pass below.
                            mOnHttpCallBack.onFaild(msg);
                        }

            } catch (Exception e) {

                // The null check keeps a parse failure from throwing again when no listener has
                // been set.
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFaild(NETWORK_ERROR);
                }

                e.printStackTrace();
            }

            try {
                // Second pass for the three types that report success through a boolean "result"
                // field. It runs after the first block and parses the raw string again.
                if (requestTypeEnum.equals(RequestTypeEnum.GET_VERIFICATION_CODE)
                        || requestTypeEnum.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE)
                        || requestTypeEnum.equals(RequestTypeEnum.FEEDBACK)) {

                    JSONObject resultJson = new JSONObject(value);
                    // optBoolean gives false when result is missing or not a boolean, which sends
                    // the reply to onFaild with msg.
                    Boolean result = resultJson.optBoolean("result");
                    String msg = resultJson.optString("msg");
                    if (result) {

                        switch (requestTypeEnum) {

                            case GET_VERIFICATION_CODE:

                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                                break;
                            case COMPARE_VERIFICATION_CODE:

                                // For getpass, a reply with data.token "t1" and data.userInfo.id
                                // "9" is delivered as the single string "t1###9". A missing token
                                // or id throws JSONException.
                                if (mCompareVerificationCodeType.equals("getpass")) {

                                    String uid = resultJson.getJSONObject("data").getJSONObject(
                                            "userInfo").getString("id");

                                    String token = resultJson.getJSONObject("data").getString(
                                            "token");
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, token + "###" + uid);

                                } else if (mCompareVerificationCodeType.equals("reg")) {

                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                                }

                                break;
                            case FEEDBACK:

                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ic_success");

                                break;
                        }

                    } else {
                        mOnHttpCallBack.onFaild(msg);
                    }

                }

            } catch (JSONException e) {

                // JSON errors in this pass end here with NETWORK_ERROR. This includes a missing
                // token or userInfo for getpass.
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFaild(NETWORK_ERROR);
                }

                e.printStackTrace();
            }


        }

        @Override
        public void onError(Throwable e) {

            // Any error signalled by the stream, such as a failed connection, reaches the listener
            // only as NETWORK_ERROR. The throwable itself is not passed on.
            mOnHttpCallBack.onFaild(NETWORK_ERROR);

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Returns 0 for a missing key, a non-numeric value or a null argJson, and logs the exception
     * message. A real 0 cannot be told apart from a missing value.
     */
    private int getInt(JSONObject argJson, String argKey) {
        int returnValue = 0;
        try {
            returnValue = argJson.getInt(argKey);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getLocalizedMessage());
        }
        return returnValue;
    }

    /**
     * Same fallback as getInt, for long values such as subtitle times: any failure yields 0 and is
     * logged.
     */
    private long getLong(JSONObject argJson, String argKey) {
        long returnValue = 0;
        try {
            returnValue = argJson.getLong(argKey);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getLocalizedMessage());
        }
        return returnValue;
    }

    /**
     * Returns "" when the key is missing or argJson is null. Callers such as the video and cloud
     * mappers rely on this to keep building an entity from partial data.
     */
    private String getString(JSONObject argJson, String argKey) {
        String returnValue = "";
        try {
            returnValue = argJson.getString(argKey);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getLocalizedMessage());
        }
        return returnValue;
    }

    /**
     * Starts from an empty JSONArray, so a missing key or null argJson yields zero elements and
     * loops over the result run no times.
     */
    private JSONArray getArray(JSONObject argJson, String argKey) {
        JSONArray returnValue = new JSONArray();
        try {
            returnValue = argJson.getJSONArray(argKey);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getLocalizedMessage());
        }
        return returnValue;
    }

}
