/*
 * Uploads video through UploadFileService, either as one multipart request holding the whole file
 * or as a series of chunk requests read from disk. The chunked path reads the file CHUNK_SIZE
 * bytes at a time with RandomAccessFile and enqueues each piece with its index and the total chunk
 * count. A SparseIntArray shared by all chunk callbacks tells when every chunk has answered, and
 * the callback of whichever chunk answers last decides the result.
 */
package com.taldevio.nativeui.server.client;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.body.OnProgressListener;
import com.taldevio.nativeui.server.body.UploadProgressRequestBody;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.nativeui.server.service.UploadFileService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadVideoClientFactory extends BaseServerClient {
    public final String TAG = UploadVideoClientFactory.class.getSimpleName();

    private UploadFileService mService;

    /**
     * 2,097,152 bytes; used both as the read buffer size and as the divisor for the chunk count.
     */
    private final long CHUNK_SIZE = 2 * 1024 * 1024; // 2m

    protected UploadVideoClientFactory(String baseUrl) {
        mService = createRetrofit(baseUrl).create(UploadFileService.class);
    }

    /**
     * Single-request path: fileByte is the whole file, wrapped with onProgressListener. The reply
     * is judged like an image upload: non-2xx gives code and message, a missing body gives "body
     * is null", and only state "SUCCESS" counts as success.
     */
    protected void uploadSmallVideo(String module, String fileName, @NonNull byte[] fileByte, @NonNull HNCallback<UploadResp, HNError> callback, OnProgressListener onProgressListener) {
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("multipart/form-data"), fileByte);
        UploadProgressRequestBody progressRequestBody = new UploadProgressRequestBody(requestBody, onProgressListener);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", fileName, progressRequestBody);
        mService.uploadVideo(body, module).enqueue(new Callback<JsonObject>() {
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

    protected void uploadChunkVideo(String module, String fileName, String path, @NonNull HNCallback<UploadResp, HNError> callback, OnProgressListener onProgressListener) {
        File file = new File(path);
        long fileLength = file.length();
        // Example: 5,242,880 / 2,097,152 = 2.5, rounded up to 3 chunks of 2,097,152, 2,097,152 and
        // 1,048,576 bytes. The count is sent with every chunk and is also the completion target
        // for flagSparse.
        int blockCount = (int) Math.ceil((double) fileLength / CHUNK_SIZE);
        // One buffer is reused for every read; each read is copied out into a new array, so the
        // array handed to a queued request is not the one the next read overwrites.
        byte[] bytes = new byte[(int) CHUNK_SIZE];
        // Maps chunk index to the index itself on an answered success, or to -1 on failure; size()
        // counts answered chunks because each chunk adds its key only once.
        SparseIntArray flagSparse = new SparseIntArray();
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            ByteArrayOutputStream bos;
            int offset = 0;
            int index = 0;
            // 把文件分块后一块一块上传
            while (true) {
                // Seeking to the running offset before each read puts the file pointer at the
                // start of the next chunk.
                raf.seek(offset);
                int readSize = raf.read(bytes);
                // -1 means end of file. For a zero-length file this happens on the first read, so
                // no request is sent and the callback is never called.
                if (readSize == -1) {
                    break;
                }
                bos = new ByteArrayOutputStream();
                bos.write(bytes, 0, readSize);
                // Copies exactly readSize bytes, so the last, shorter chunk carries no leftover
                // buffer data.
                byte[] trueArray = bos.toByteArray();
                bos.close();
                // 装入上传数据
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), trueArray);
                MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", fileName, requestBody);
                int finalIndex = index;
                // Each chunk is enqueued without waiting for the previous one, so answers may
                // arrive in any order.
                mService.uploadVideo(body, module, index, blockCount).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Marks the chunk as answered; the value is overwritten with -1 below if
                        // it failed. Index 0 stores 0, which cannot be mistaken for the -1 marker.
                        flagSparse.put(finalIndex, finalIndex);
                        if (response.isSuccessful()) {
                            JsonObject bodyResponse = response.body();
                            if (bodyResponse != null && !bodyResponse.isJsonNull()) {
                                UploadResp uploadResp = new Gson().fromJson(bodyResponse, UploadResp.class);
                                String state = uploadResp.getState();
                                if (!"SUCCESS".equals(state)) {
                                    flagSparse.put(finalIndex, -1);
                                }
                                // True only for the chunk whose answer completes the set; its own
                                // state is checked first, then any -1 left by earlier chunks.
                                // Example with 3 chunks: if chunk 1 failed and chunk 2 answers
                                // last with SUCCESS, indexOfValue(-1) finds chunk 1 and the result
                                // is "chunk upload failed"; with no -1, chunk 2's response is the
                                // success result.
                                if (flagSparse.size() == blockCount) {
                                    if (!"SUCCESS".equals(state)) {
                                        callback.onFail(new NoThrowError(-1, state));
                                    } else if (flagSparse.indexOfValue(-1) >= 0) {
                                        callback.onFail(new NoThrowError(-1, "chunk upload failed"));
                                    } else {
                                        callback.onSuccess(uploadResp);
                                    }
                                }
                            } else {
                                // Empty body, non-2xx status and transport error each mark -1 and
                                // report only when that chunk is the last to answer, using that
                                // chunk's own error.
                                flagSparse.put(finalIndex, -1);
                                if (flagSparse.size() == blockCount) {
                                    callback.onFail(new NoThrowError(-1, "body is null"));
                                }
                            }
                        } else {
                            flagSparse.put(finalIndex, -1);
                            if (flagSparse.size() == blockCount) {
                                callback.onFail(new NoThrowError(response.code(), response.message()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        flagSparse.put(finalIndex, -1);
                        if (flagSparse.size() == blockCount) {
                            callback.onFail(new NoThrowError(t));
                        }
                    }
                });
                // Called right after the chunk is queued, not when it is sent; offset is still the
                // start of this chunk, so for 3 chunks the reported values are 0, 2,097,152 and
                // 4,194,304.
                if (onProgressListener != null) {
                    onProgressListener.onProgress(offset, fileLength, offset == fileLength);
                }
                Logger.i(TAG + "，index=" + index + " readSize=" + readSize + " offset=" + offset + " totalLength=" + fileLength);
                // offset advances by the bytes actually read, so the next seek starts right after
                // this chunk.
                offset = offset + readSize;
                index++;
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFail(new NoThrowError(e));
        }
    }
}
