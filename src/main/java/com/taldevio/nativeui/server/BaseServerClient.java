package com.taldevio.nativeui.server;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldevio.business.API;
import com.taldevio.nativeui.server.adapter.GsonStringTypeAdapterFactory;
import com.taldevio.nativeui.server.body.OnProgressListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description 服务器通讯基类
 */
public abstract class BaseServerClient {

    private final String TAG = BaseServerClient.class.getSimpleName();
    private OkHttpClient.Builder httpClientBuilder;
    private Retrofit.Builder retrofitBuilder;

    public BaseServerClient() {
        // Time out setting
        httpClientBuilder = new OkHttpClient.Builder()
                .writeTimeout(5000, TimeUnit.SECONDS)
                .readTimeout(5000, TimeUnit.SECONDS)
                .connectTimeout(5000, TimeUnit.SECONDS);
        retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(getGson()));
    }

    private String getBaseUrl() {
        return API.getInstance().getHttp() + API.getInstance().getIP();
    }

    public Gson getGson() {
        return new GsonBuilder()
                .setLenient()
                .serializeNulls()
                .registerTypeAdapterFactory(new GsonStringTypeAdapterFactory())
                .create();
    }

    protected Retrofit createRetrofit(String headInfo) {
        httpClientBuilder.interceptors().clear();
        OkHttpClient client = httpClientBuilder
                .addInterceptor(HNInterceptorFactory.getInstance().getHNHeaderInterceptor(headInfo))
                .addInterceptor(HNInterceptorFactory.getInstance().getHttpLoggingInterceptor())
                .build();
        return retrofitBuilder.baseUrl(getBaseUrl()).client(client).build();
    }

    protected Retrofit createGoogleRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HNInterceptorFactory.getInstance().getHttpLoggingInterceptor())
                .writeTimeout(5000, TimeUnit.SECONDS)
                .readTimeout(5000, TimeUnit.SECONDS)
                .connectTimeout(5000, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
    }

    protected Retrofit createDownloadRetrofit(@Nullable final OnProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HNInterceptorFactory.getInstance().getHttpLoggingInterceptor())
                .addNetworkInterceptor(HNInterceptorFactory.getInstance().getDownloadProgressInterceptor(listener))
                .build();
        return new Retrofit.Builder().baseUrl(getBaseUrl()).client(client).build();
    }
}
