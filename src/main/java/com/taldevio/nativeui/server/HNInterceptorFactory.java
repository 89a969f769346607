/*
 * Supplies the OkHttp interceptors that BaseServerClient adds to its clients: one setting
 * User-Agent and Cookie headers, one logging full requests and responses, and one wrapping
 * download bodies to report progress. A lazily created singleton hands them out, and each getter
 * call returns a new interceptor.
 */
package com.taldevio.nativeui.server;

import android.util.Log;

import androidx.annotation.Nullable;

import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.server.body.DownloadProgressResponseBody;
import com.taldevio.nativeui.server.body.OnProgressListener;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Description 拦截器工厂
 */

public class HNInterceptorFactory {

    /**
     * 单例拦截器工厂对象
     */
    private static HNInterceptorFactory interceptorFactory = null;

    private HNInterceptorFactory() {

    }

    public static HNInterceptorFactory getInstance() {
        if (interceptorFactory == null) {
            synchronized (HNInterceptorFactory.class) {
                // Checked again inside the class lock so two threads arriving together create only
                // one factory.
                if (interceptorFactory == null) {
                    interceptorFactory = new HNInterceptorFactory();
                }
            }
        }
        return interceptorFactory;
    }


    /**
     * 非可打印ASCII字符转为\\uXXXX形式, 保证中文不乱码
     *
     * @return 编码后的字符串
     */
    private static String encodeHeadInfo(String headInfo) {
        StringBuilder unicode = new StringBuilder();
        int length = headInfo.length();
        for (int i = 0; i < length; i++) {
            char c = headInfo.charAt(i);
            if (c > 31 && c < 127) {
                unicode.append(c);
            } else {
                unicode.append(String.format("\\u%04x", (int) c));
            }
        }
        return unicode.toString();
    }

    /**
     * 添加User-Agent和Cookie请求头
     */
    Interceptor getHNHeaderInterceptor(final String headInfo) {
        return chain -> {
            Request originalRequest = chain.request();
            // addHeader appends rather than replaces, so an existing User-Agent or Cookie on the
            // request is kept alongside these.
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .addHeader("User-Agent", "HuoNiao/1.0.8(android)")
                    .addHeader("Cookie", encodeHeadInfo(headInfo));
            Request request = requestBuilder.build();
            return chain.proceed(request);
        };
    }

    /**
     * 日志输出拦截器
     */
    HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.v("BaseServerClient", message));
        // BODY level logs headers and full bodies of every request and response under the tag
        // BaseServerClient.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    /**
     * 下载进度监听拦截器
     */
    Interceptor getDownloadProgressInterceptor(@Nullable final OnProgressListener listener) {
        return chain -> {
            Response originalResponse = chain.proceed(chain.request());
            // The wrapped body calls back as it is read; its first two values reach the listener
            // as bytes so far and expected total, and the log shows their percentage, e.g. 512 of
            // 2048 gives 25.
            DownloadProgressResponseBody responseBody = new DownloadProgressResponseBody(originalResponse.body(), (totalLength, estimatedLength, isDownloadCompleted) -> {
                Logger.i("totalLength=" + totalLength + " progress=" + totalLength * 100 / estimatedLength);
                if (listener != null) {
                    listener.onProgress(totalLength, estimatedLength, isDownloadCompleted);
                }
            });
            return originalResponse.newBuilder().body(responseBody).build();
        };
    }
}
