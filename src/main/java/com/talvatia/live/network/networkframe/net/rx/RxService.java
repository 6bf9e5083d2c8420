/*
 * Builds Retrofit interfaces for a base URL on one of three OkHttp clients: plain, token-carrying,
 * and token-carrying with long upload timeouts. Each later client is made with newBuilder from the
 * one before, so it keeps that one's interceptors and shares its connection pool and threads.
 */
package com.talvatia.live.network.networkframe.net.rx;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.talvatia.live.network.ConfigStorage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RxService {

    private static final OkHttpClient BASIC = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    // The token is read for each request, so a new login applies at once.
    private static final OkHttpClient WITH_TOKEN = BASIC.newBuilder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", ConfigStorage.getInstance().getToken()).build()))
            .build();
    /**
     * Built from WITH_TOKEN, so uploads still send the token; only read and write rise to 120
     * seconds, while connect stays at 15.
     */
    private static final OkHttpClient UPLOAD = WITH_TOKEN.newBuilder()
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /** For calls made before login: no token. */
    public static <T> T createBasicApi(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, BASIC);
    }

    public static <T> T createApiFor(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, WITH_TOKEN);
    }

    public static <T> T createApiUploadFor(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, UPLOAD);
    }

    /**
     * A new Retrofit is built on every call, with fastjson for bodies and RxJava Observables as
     * return types, so each call returns a fresh proxy.
     */
    private static <T> T create(Class<T> clazz, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
