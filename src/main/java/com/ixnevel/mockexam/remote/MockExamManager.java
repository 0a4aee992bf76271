/*
 * Exposes each exam, record, score and user endpoint of MockExamApi as an Observable by building a
 * Retrofit proxy on demand and passing the raw call through the inherited transformation wrapper.
 * Three Retrofit factories are overridden: the default and string ones both use AppConfig's
 * getNativeUrl2 base, and the info one uses getAppInfoUrl. Callers reach it only through
 * getInstance. No per-request state is kept, and the map given to each method is forwarded
 * unchanged as the query or form parameters.
 */
package com.ixnevel.mockexam.remote;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.caidou.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.remote.api.MockExamApi;
import com.galnerex.config.AppConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class MockExamManager extends WrapperRetrofitManager {

    /**
     * Creates a new MockExamApi proxy on each call from whatever getRetrofit returns, so the base
     * URL is read from AppConfig every time instead of being cached in this class.
     */
    private MockExamApi getApi() {
        return getRetrofit().create(MockExamApi.class);
    }


    /**
     * Same as getApi but built on the string Retrofit, for the endpoint whose body is taken as a
     * raw String instead of a BaseEntity.
     */
    private MockExamApi getStringApi() {
        return getStringRetrofit().create(MockExamApi.class);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, lazily, on the first getInstance call, and
     * class-initialisation locking makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final MockExamManager INSTANCE = new MockExamManager();
    }

    public static MockExamManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected Retrofit getRetrofit() {
        // MockExamApi paths begin with a slash, so Retrofit resolves them against the host root of
        // this base URL and drops any path segment the base URL carries.
        return createRetrofit(AppConfig.getInstance().getNativeUrl2());
    }

    @Override
    protected Retrofit getStringRetrofit() {
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }

    @Override
    protected Retrofit getInfoRetrofit() {
        return createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }

    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilteredPagers(Map<String, String> map) {
        return transformation(getApi().getFilteredPagers(map));
    }

    public Observable<BaseEntity<ScreeningEntity>> getScreening(Map<String, String> map) {
        return transformation(getApi().getScreening(map));
    }

    public Observable<BaseEntity<StartTestPagerEntity>> startTask(Map<String, String> map) {
        return transformation(getApi().startTask(map));
    }

    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPapers(Map<String, String> map) {
        return transformation(getApi().getCompletedPapers(map));
    }

    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPapers(Map<String, String> formData) {
        return transformation(getApi().getUnfinishedPapers(formData));
    }

    public Observable<BaseEntity<MockExamRecordsEntity>> getHaveScore(Map<String, String> map) {
        return transformation(getApi().getHaveScore(map));
    }

    public Observable<BaseEntity<AnswerHomeEntity>> getSummary(Map<String, String> map) {
        return transformation(getApi().getSummary(map));
    }

    public Observable<BaseEntity<AnswerHomeEntity>> getTranscript(Map<String, String> map) {
        return transformation(getApi().getTranscript(map));
    }

    /**
     * This is the only endpoint answered as plain text, which is why it goes through the string
     * Retrofit and is not unwrapped from a BaseEntity.
     */
    public Observable<String> getPagerView(Map<String, String> map) {
        return transformation(getStringApi().getPagerView(map));
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(Map<String, String> map) {
        // Builds its proxy inline from getInfoRetrofit, so only this request goes to the app-info
        // base URL instead of the getNativeUrl2 one.
        return transformation(getInfoRetrofit().create(MockExamApi.class).getSystemInfo(map));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> map) {
        return transformation(getApi().getUserInfo(map));
    }

    public Observable<BaseEntity<PublishEntity>> publishTask(String accessToken, Map<String, String> formData) {
        return transformation(getApi().publishTask(accessToken,formData));
    }

    public Observable<BaseEntity<String>> submitTask(String accessToken,
                                                                    String taskId,
                                                                    String time,
                                                                    String completed,
                                                                    Map<String, String> answers) {

        // taskId, time and completed become named form fields next to the answers map, while
        // accessToken goes into the URL query.
        return transformation(getApi().submitTask(accessToken, taskId, time, completed, answers));
    }


}
