/*
 * Base class for service managers. It builds Retrofit instances on one shared OkHttpClient with
 * 10-second connect and read timeouts, using either Gson or a string converter. transformation
 * runs a request on the IO scheduler and delivers its results on the Android main thread. Each
 * getter builds a new Retrofit on every call, from the address AppConfig returns at that moment.
 */
package com.ixnevel.corelib.core.network;

import com.galnerex.caidou.common.retrofit.converter.StringConverterFactory;
import com.galnerex.config.AppConfig;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各模块服务管理类的基类：按地址创建 Retrofit，并把请求切到 IO 线程、结果切回主线程
 */
public class WrapperRetrofitManager {

    /**
     * Shared by every Retrofit built here, so all services share the same connection pool and
     * timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .build();

    /**
     * url is the base address, which Retrofit requires to end with a slash.
     */
    protected Retrofit createRetrofit(String url) {
        return new Retrofit.Builder().baseUrl(url).client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    protected Retrofit createRetrofitForString(String url) {
        return new Retrofit.Builder().baseUrl(url).client(CLIENT)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    /**
     * Uses Gson conversion against the native address.
     */
    protected Retrofit getRetrofit() {
        return createRetrofit(AppConfig.getInstance().getNativeUrl2());
    }

    /**
     * Same address as getRetrofit, but response bodies are converted by StringConverterFactory
     * instead of Gson.
     */
    protected Retrofit getStringRetrofit() {
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }

    /**
     * Gson conversion against the app-info address.
     */
    protected Retrofit getInfoRetrofit() {
        return createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }

    /**
     * subscribeOn moves the network call to the IO pool; observeOn delivers onNext and onError on
     * the main thread, so callbacks can touch views.
     */
    protected <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
