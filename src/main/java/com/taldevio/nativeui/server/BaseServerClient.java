/*
 * Builds Retrofit clients against a base address made of the scheme and host from API, and turns
 * JSON replies into typed callbacks. Subclasses pick a header-carrying client for normal calls, a
 * client with only logging, or a download client with progress reporting. enqueue checks the HTTP
 * status, the body's state and its info before handing info to an InfoParser, which may use
 * parseInfoList or parseList to map arrays to objects.
 */
package com.taldevio.nativeui.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.business.API;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.adapter.GsonStringTypeAdapterFactory;
import com.taldevio.nativeui.server.body.OnProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description 服务器通讯基类
 */
public abstract class BaseServerClient {

    private final String TAG = BaseServerClient.class.getSimpleName();
    /**
     * Shared by every createRetrofit call on this instance, so interceptors added to it stay on it
     * until cleared.
     */
    private OkHttpClient.Builder httpClientBuilder;
    private Retrofit.Builder retrofitBuilder;

    public BaseServerClient() {
        // Time out setting
        httpClientBuilder = new OkHttpClient.Builder()
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS);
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
        // Without clearing, each call would stack more interceptors on the shared builder; this
        // keeps one header and one logging interceptor carrying the latest headInfo.
        httpClientBuilder.interceptors().clear();
        OkHttpClient client = httpClientBuilder
                .addInterceptor(HNInterceptorFactory.getInstance().getHNHeaderInterceptor(headInfo))
                .addInterceptor(HNInterceptorFactory.getInstance().getHttpLoggingInterceptor())
                .build();
        // The base URL is read again on each call, so a changed address in API applies to the next
        // Retrofit built.
        return retrofitBuilder.baseUrl(getBaseUrl()).client(client).build();
    }

    protected Retrofit createGoogleRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HNInterceptorFactory.getInstance().getHttpLoggingInterceptor())
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
    }

    /**
     * No converter is added, so service methods here return raw response bodies, and OkHttp's
     * default timeouts apply; progress is tracked by a network-level interceptor.
     */
    protected Retrofit createDownloadRetrofit(@Nullable final OnProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HNInterceptorFactory.getInstance().getHttpLoggingInterceptor())
                .addNetworkInterceptor(HNInterceptorFactory.getInstance().getDownloadProgressInterceptor(listener))
                .build();
        return new Retrofit.Builder().baseUrl(getBaseUrl()).client(client).build();
    }

    /**
     * 解析state为100时的info, 返回null表示列表为空
     */
    protected interface InfoParser<T> {
        T parse(JsonElement info);
    }

    protected <T> void enqueue(Call<JsonObject> call, @NonNull HNCallback<T, HNError> callback, InfoParser<T> parser) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // A state of 100 means success; any other is reported with info read as the
                // message, e.g. {state:101, info:"no data"} calls onFail with code 101 and "no
                // data".
                int state = body.get("state").getAsInt();
                if (state != 100) {
                    String msg = body.get("info").getAsString();
                    callback.onFail(new NoThrowError(state, msg));
                    return;
                }
                JsonElement infoJE = body.get("info");
                if (infoJE.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "info is null"));
                    return;
                }
                // A null from the parser, such as parseInfoList on a null list, becomes a failure
                // with code -1, so onSuccess never receives null.
                T data = parser.parse(infoJE);
                if (data == null) {
                    callback.onFail(new NoThrowError(-1, "list is null"));
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network errors and exceptions thrown while converting the body arrive here and
                // are wrapped with the throwable.
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    //info.list 数组
    protected static <E> List<E> parseInfoList(JsonElement info, Class<E> clazz) {
        // Expects info to be an object; returns null when its list field is JSON null, which
        // enqueue reports as a failure.
        JsonElement listJE = info.getAsJsonObject().get("list");
        return listJE.isJsonNull() ? null : parseList(listJE, clazz);
    }

    protected static <E> List<E> parseList(JsonElement array, Class<E> clazz) {
        List<E> list = new ArrayList<>();
        for (JsonElement jsonElement : array.getAsJsonArray()) {
            // Each element is converted with a plain Gson, not the lenient one from getGson, into
            // a new instance of clazz; an empty array gives an empty list.
            list.add(new Gson().fromJson(jsonElement.toString(), clazz));
        }
        return list;
    }
}
