/*
 * Sends a byte array of audio as one multipart request through UploadFileService and reports the
 * parsed UploadResp to an HNCallback. Success requires an HTTP 2xx, a non-null body, and a state
 * string equal to "SUCCESS". Any other state string becomes the error message.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.nativeui.server.service.UploadFileService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadAudioClientFactory extends BaseServerClient {
    public final String TAG = UploadAudioClientFactory.class.getSimpleName();
    private final long CHUNK_SIZE = 1024 * 1024 * 2;

    private UploadFileService mService;

    /**
     * The constructor is protected, so instances come from subclasses or from code in this
     * package. The service proxy is built once here and reused for each upload.
     */
    protected UploadAudioClientFactory(String baseUrl) {
        Retrofit retrofit = createRetrofit(baseUrl);
        this.mService = retrofit.create(UploadFileService.class);
    }

    protected void uploadAudio(String datingId, String fileName, @NonNull byte[] chunkData, @NonNull HNCallback<UploadResp, HNError> callback) {
        // chunkData goes out whole in one request, as a form part named Filedata with fileName as
        // its filename. datingId is sent as a separate argument of the service call.
        MultipartBody.Part audio = MultipartBody.Part.createFormData("Filedata", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), chunkData));

        mService.uploadDatingAuthAudio(audio, datingId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                    return;
                }
                JsonObject body = response.body();
                if (body == null || body.isJsonNull()) {
                    callback.onFail(new NoThrowError(-1, "body is null"));
                    return;
                }
                // Unlike the numeric state checks elsewhere, the whole body maps to UploadResp and
                // its state string decides the outcome. A missing state also fails, because
                // "SUCCESS".equals(null) is false, and the error then has a null message.
                UploadResp uploadResp = new Gson().fromJson(body, UploadResp.class);

                String msg = uploadResp.getState();
                if (!"SUCCESS".equals(msg)) {
                    callback.onFail(new NoThrowError(-1, msg));
                } else {
                    callback.onSuccess(uploadResp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport failures, with no HTTP response, are wrapped into NoThrowError so the
                // caller gets one error type.
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
