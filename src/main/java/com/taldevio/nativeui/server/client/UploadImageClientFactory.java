/*
 * Sends image bytes as a multipart form upload through UploadFileService and turns the JSON reply
 * into an UploadResp passed to an HNCallback. A single upload succeeds only when the HTTP status
 * is successful, the body is present and its state equals "SUCCESS"; every other outcome becomes a
 * NoThrowError. The batch method fires one request per image at once and waits until each position
 * has answered before it reports, putting the results back in input order. The constructor is
 * protected, so the class is created from this package, as UploadFileClientFactory does.
 */
package com.taldevio.nativeui.server.client;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.body.OnProgressListener;
import com.taldevio.nativeui.server.body.UploadProgressRequestBody;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.nativeui.server.service.UploadFileService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadImageClientFactory extends BaseServerClient {
    public final String TAG = UploadImageClientFactory.class.getSimpleName();

    private UploadFileService mService;

    private final long CHUNK_SIZE = 2 * 1024 * 1024; // 2m

    protected UploadImageClientFactory(String baseUrl) {
        mService = createRetrofit(baseUrl).create(UploadFileService.class);
    }

    /**
     * Results are decided in this order: a transport error passes on its Throwable; a non-2xx
     * status gives its code and message; a 2xx with a null or JSON-null body gives -1 and "body is
     * null"; otherwise the state string decides, and anything but "SUCCESS" is returned as the
     * message with code -1.
     */
    protected void uploadImage(String module, String targetDir, @NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        // The name is time-stamped to the millisecond and is sent as the file name of the
        // "Filedata" part.
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("multipart/form-data"), imageStream);

        MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", fileName, requestBody);

        // enqueue runs the call asynchronously, so this method returns at once and the callback
        // fires later through Retrofit's callback executor.
        mService.uploadImage(body, module, targetDir).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject bodyResponse = response.body();
                    if (bodyResponse != null && !bodyResponse.isJsonNull()) {
                        UploadResp uploadResp = new Gson().fromJson(bodyResponse, UploadResp.class);
                        String state = uploadResp.getState();
                        if ("SUCCESS".equals(state)) {
                            callback.onSuccess(uploadResp);
                        } else {
                            // The state itself becomes the error message, so a null state in the
                            // reply gives a null message with code -1.
                            callback.onFail(new NoThrowError(-1, state));
                        }
                    } else {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    }
                } else {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Same request and result rules as the overload above; the only change is that the body is
     * wrapped in UploadProgressRequestBody together with onProgressListener.
     */
    protected void uploadImage(String module, String targetDir, @NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback, OnProgressListener onProgressListener) {
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageStream);
        UploadProgressRequestBody progressRequestBody = new UploadProgressRequestBody(requestBody, onProgressListener);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", fileName, progressRequestBody);
        mService.uploadImage(body, module, targetDir).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject bodyResponse = response.body();
                    if (bodyResponse != null && !bodyResponse.isJsonNull()) {
                        UploadResp uploadResp = new Gson().fromJson(bodyResponse, UploadResp.class);
                        String state = uploadResp.getState();
                        if ("SUCCESS".equals(state)) {
                            callback.onSuccess(uploadResp);
                        } else {
                            callback.onFail(new NoThrowError(-1, state));
                        }
                    } else {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    }
                } else {
                    callback.onFail(new NoThrowError(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * With an empty list no request is made and the callback is never called.
     */
    protected void batchUploadImage(String module, String targetDir, @NonNull List<byte[]> imageStreamList, @NonNull HNCallback<List<UploadResp>, HNError> callback) {
        // Keyed by position in imageStreamList, so replies arriving out of order can be put back
        // in order; its size counts how many positions have answered.
        SparseArray<UploadResp> uploadRespSparseArray = new SparseArray<>();
        for (int i = 0; i < imageStreamList.size(); i++) {
            byte[] imageStream = imageStreamList.get(i);
            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("multipart/form-data"), imageStream);

            // Every part gets a time-stamped name, so images queued in the same millisecond share
            // one name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", "image_" + System.currentTimeMillis() + ".jpg", requestBody);

            // Copy of i captured by the callback, because the anonymous class can only use an
            // effectively final local.
            int finalI = i;
            mService.uploadImage(body, module, targetDir).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // A null entry is put first so that a non-2xx or empty reply still counts
                    // toward completion; it is replaced by the parsed response when there is one.
                    // Unlike the single upload, the state is not checked here but only at the end.
                    uploadRespSparseArray.put(finalI, null);
                    if (response.isSuccessful()) {
                        JsonObject bodyResponse = response.body();
                        if (bodyResponse != null) {
                            UploadResp uploadResp = new Gson().fromJson(bodyResponse, UploadResp.class);
                            uploadRespSparseArray.put(finalI, uploadResp);
                        }
                    }
                    // Only the reply that makes the count reach the list size builds the result.
                    // Example with three images: if replies for 2 and 0 arrive first the size is 2
                    // and nothing happens, and the reply for 1 brings it to 3, so the loop reads
                    // keys 0, 1, 2 in order.
                    if (uploadRespSparseArray.size() == imageStreamList.size()) {
                        List<UploadResp> resultList = new ArrayList<>();
                        // 确保图片上传的数组是按照原顺序的
                        for (int j = 0; j < uploadRespSparseArray.size(); j++) {
                            // get(j) reads by key, and the keys are exactly 0 to n-1, so this
                            // walks the input order; the first null or non-"SUCCESS" entry ends
                            // with one failure and the remaining entries are discarded.
                            UploadResp uploadResp = uploadRespSparseArray.get(j);
                            if (uploadResp != null) {
                                if (!"SUCCESS".equals(uploadResp.getState())) {
                                    callback.onFail(new NoThrowError(-1, uploadResp.getState()));
                                    return;
                                } else {
                                    resultList.add(uploadResp);
                                }
                            } else {
                                callback.onFail(new NoThrowError(-1, "upload failed"));
                                return;
                            }
                        }
                        callback.onSuccess(resultList);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A transport failure is reported at once and leaves no entry for its
                    // position, so afterwards the size check above cannot reach the list size.
                    callback.onFail(new NoThrowError(t));
                }
            });
        }
    }
}
