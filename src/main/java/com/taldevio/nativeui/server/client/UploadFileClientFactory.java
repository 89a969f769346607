/*
 * Front door for media uploads. Each public method fixes the module (and, for images, the target
 * directory) for one feature area and hands the data to an image, video or audio sub-client built
 * for the same base URL. Videos are taken by path: files above CHUNK_SIZE go to the chunked
 * upload, which reads the file itself, while smaller ones are read whole into memory and sent in
 * one request. Results and errors come back through the HNCallback given. Image and video requests
 * are enqueued, so those methods return before the upload ends.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.helper.FileKit;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.body.OnProgressListener;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.nativeui.server.service.UploadFileService;

import java.io.File;
import java.util.List;

public class UploadFileClientFactory extends BaseServerClient {
    public final String TAG = UploadFileClientFactory.class.getSimpleName();

    /**
     * Service created from this client's own Retrofit instance; the upload methods below route
     * through the sub-clients instead.
     */
    private UploadFileService mService;

    /**
     * Sub-clients, one per media kind, each holding its own service for the same base URL; they
     * are built once in the constructor and shared by every call.
     */
    private UploadImageClientFactory imaUploader;
    private UploadVideoClientFactory videoUploader;
    private UploadAudioClientFactory audioClientFactory;

    /**
     * Size threshold in bytes, 2 * 1024 * 1024 = 2,097,152. A video strictly longer than this is
     * sent in chunks, so a file of exactly 2,097,152 bytes still goes as one request.
     */
    private final long CHUNK_SIZE = 2 * 1024 * 1024; // 2m

    /**
     * Every upload method relies on the three sub-clients, and the constructor creates all of them
     * here with the same base URL.
     */
    public UploadFileClientFactory(String baseUrl) {
        mService = createRetrofit(baseUrl).create(UploadFileService.class);

        imaUploader = new UploadImageClientFactory(baseUrl);
        videoUploader = new UploadVideoClientFactory(baseUrl);
        audioClientFactory = new UploadAudioClientFactory(baseUrl);
    }

    /**
     * Image uploads differ only in the module and target directory strings passed through; the
     * file name and the response check are left to the image sub-client.
     */
    public void uploadMallImage(@NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        imaUploader.uploadImage("shop", "atlas", imageStream, callback);
    }

    public void uploadCircleImage(@NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        imaUploader.uploadImage("circle", "atlas", imageStream, callback);
    }

    /**
     * Only the chat image upload passes a progress listener, which selects the image overload that
     * wraps the request body with that listener.
     */
    public void uploadChatImage(@NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback, OnProgressListener onProgressListener) {
        imaUploader.uploadImage("siteConfig", "im", imageStream, callback, onProgressListener);
    }

    public void uploadPostImage(@NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        imaUploader.uploadImage("tieba", "atlas", imageStream, callback);
    }

    public void uploadDynamicImage(@NonNull byte[] imageStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        imaUploader.uploadImage("dating", "atlas", imageStream, callback);
    }

    /**
     * Each byte array becomes its own request, and the callback gets either the responses in the
     * list's order or a single failure.
     */
    public void batchUploadCircleImage(@NonNull List<byte[]> imageStreamList, @NonNull HNCallback<List<UploadResp>, HNError> callback) {
        imaUploader.batchUploadImage("circle", "atlas", imageStreamList, callback);
    }

    public void uploadCircleVideo(@NonNull String path, @NonNull HNCallback<UploadResp, HNError> callback) {
        // File.length() gives 0 for a path that does not exist, so such a path takes the
        // single-request branch, where a null from FileKit.fileToStream is reported as "path is
        // not exist" and no request is made.
        File file = new File(path);
        long fileLength = file.length();
        // The name carries the current time in milliseconds, so two calls in the same millisecond
        // get the same name.
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        // Example: a 5,242,880-byte file exceeds 2,097,152 and is chunked, while a 1,500,000-byte
        // file is read whole into fileByte.
        if (fileLength > CHUNK_SIZE) {
            // The chunked path gets the path rather than bytes because it reads the file piece by
            // piece itself; no progress listener is passed from here.
            videoUploader.uploadChunkVideo("circle", fileName, path, callback, null);
        } else {
            byte[] fileByte = FileKit.fileToStream(path);
            if (fileByte == null) {
                callback.onFail(new NoThrowError(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadSmallVideo("circle", fileName, fileByte, callback, null);
        }
    }

    /**
     * Same size split as uploadCircleVideo under module "siteConfig", but the listener is
     * forwarded to both branches.
     */
    public void uploadChatVideo(@NonNull String path, @NonNull HNCallback<UploadResp, HNError> callback, OnProgressListener onProgressListener) {
        File file = new File(path);
        long fileLength = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        if (fileLength > CHUNK_SIZE) {
            videoUploader.uploadChunkVideo("siteConfig", fileName, path, callback, onProgressListener);
        } else {
            byte[] fileByte = FileKit.fileToStream(path);
            if (fileByte == null) {
                callback.onFail(new NoThrowError(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadSmallVideo("siteConfig", fileName, fileByte, callback, onProgressListener);
        }
    }

    /**
     * Same size split as uploadCircleVideo, with module "tieba" and no listener.
     */
    public void uploadPostVideo(@NonNull String path, @NonNull HNCallback<UploadResp, HNError> callback) {
        File file = new File(path);
        long fileLength = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        if (fileLength > CHUNK_SIZE) {
            videoUploader.uploadChunkVideo("tieba", fileName, path, callback, null);
        } else {
            byte[] fileByte = FileKit.fileToStream(path);
            if (fileByte == null) {
                callback.onFail(new NoThrowError(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadSmallVideo("tieba", fileName, fileByte, callback, null);
        }
    }

    /**
     * Same size split as uploadCircleVideo, with module "dating" and no listener.
     */
    public void uploadDynamicVideo(@NonNull String path, @NonNull HNCallback<UploadResp, HNError> callback) {
        File file = new File(path);
        long fileLength = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        if (fileLength > CHUNK_SIZE) {
            videoUploader.uploadChunkVideo("dating", fileName, path, callback, null);
        } else {
            byte[] fileByte = FileKit.fileToStream(path);
            if (fileByte == null) {
                callback.onFail(new NoThrowError(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadSmallVideo("dating", fileName, fileByte, callback, null);
        }
    }

    /**
     * Same size split under module "dating", but the file name is built from datingUid instead of
     * the time, so repeated uploads for one uid reuse the same name.
     */
    public void uploadDatingAuthVideo(int datingUid, @NonNull String path, @NonNull HNCallback<UploadResp, HNError> callback) {
        File file = new File(path);
        long fileLength = file.length();
        String fileName = "datingAuthVideo_" + datingUid + ".mp4";
        if (fileLength > CHUNK_SIZE) {
            videoUploader.uploadChunkVideo("dating", fileName, path, callback, null);
        } else {
            byte[] fileByte = FileKit.fileToStream(path);
            if (fileByte == null) {
                callback.onFail(new NoThrowError(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadSmallVideo("dating", fileName, fileByte, callback, null);
        }
    }

    /**
     * Audio is sent as the given bytes under a time-stamped .mp3 name; no size check or chunking
     * applies here.
     */
    public void uploadChatAudio(@NonNull byte[] audioStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        String fileName = "audio_" + System.currentTimeMillis() + ".mp3";
        audioClientFactory.uploadAudio("siteConfig", fileName, audioStream, callback);
    }

    public void uploadPostAudio(@NonNull byte[] audioStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        String fileName = "audio_" + System.currentTimeMillis() + ".mp3";
        audioClientFactory.uploadAudio("tieba", fileName, audioStream, callback);
    }

    /**
     * The name depends only on datingUid, so each uid always maps to the same file name.
     */
    public void uploadDatingRecord(int datingUid, @NonNull byte[] audioStream, @NonNull HNCallback<UploadResp, HNError> callback) {
        String fileName = "datingAuthVideo_" + datingUid + ".mp3";
        audioClientFactory.uploadAudio("tieba", fileName, audioStream, callback);
    }
}
