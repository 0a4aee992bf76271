/*
 * Builds two APIService proxies with the same 10-second timeouts, string body conversion and
 * RxJava2 Observable return types, differing only in base URL (NATIVE_URL or NATIVE_URL2). The
 * single instance is created lazily through the holder class, whose static field the JVM
 * initializes once, on the first getInstance call.
 */
package com.galnerex.caidou.common.retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.galnerex.caidou.common.retrofit.converter.StringConverterFactory;
import com.galnerex.caidou.core.AppConfigure;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The type Retrofit client.
 */
public class RetrofitClient {

    private APIService service;
    private APIService service2;

    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // builder.build() runs twice below, so each Retrofit gets its own OkHttpClient carrying
        // these same limits.
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.connectTimeout(10L, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfigure.NATIVE_URL)
                .client(builder.build())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl(AppConfigure.NATIVE_URL2)
                .client(builder.build())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        service = retrofit.create(APIService.class);
        service2 = retrofit2.create(APIService.class);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RetrofitClient getInstance() {
        return ApiHolder.client;
    }

    /**
     * Gets api service.
     *
     * @return the api service
     */
    public APIService getAPIService() {
        return service;
    }

    /**
     * Gets api service 2.
     *
     * @return the api service 2
     */
    public APIService getAPIService2() {
        // Same endpoint paths as getAPIService, but resolved against NATIVE_URL2.
        return service2;
    }

    /**
     * The type Api holder.
     */
    static class ApiHolder {
        /**
         * Initialized when ApiHolder is first touched, which happens only inside getInstance.
         */
        private static RetrofitClient client = new RetrofitClient();
    }
}
