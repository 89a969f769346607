/*
 * Downloads a file by URL through a DownloadService whose Retrofit instance reports progress to
 * the listener passed to the constructor. The asynchronous result is turned into a single
 * HNCallback call: a failure with a NoThrowError, or success with the raw response body.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.body.OnProgressListener;
import com.taldevio.nativeui.server.service.DownloadService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadClientFactory extends BaseServerClient {
    public final String TAG = DownloadClientFactory.class.getSimpleName();

    private DownloadService mService;

    public DownloadClientFactory(OnProgressListener listener) {
        // The listener is bound into the Retrofit instance here, so every download started through
        // this object reports progress to that same listener. To track a download on its own,
        // create a separate instance.
        mService = createDownloadRetrofit(listener).create(DownloadService.class);
    }

    /**
     * 下载文件(新版安装包、图片、视频), 下载进度回调给构造时传入的监听
     */
    public void downloadNewerApk(String url, @NonNull HNCallback<ResponseBody, HNError> callback) {
        mService.download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx HTTP status is reported through onFail with its status code and
                // message. It is not thrown.
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                ResponseBody body = response.body();
                // A successful response with no body is reported as a failure with code -1, so
                // onSuccess never receives null.
                if (body == null) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // The body is passed on unread, so consuming and closing the stream is left to the
                // callback.
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Transport failures arrive here as a Throwable and are wrapped whole in
                // NoThrowError.
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
