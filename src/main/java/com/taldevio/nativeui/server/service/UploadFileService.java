/*
 * Posts multipart uploads to one upload endpoint, where the fixed filetype query selects image,
 * audio or video and mod is passed through as given.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadFileService {

    @POST("/include/upload.inc.php?filetype=image")
    @Multipart
    Call<JsonObject> uploadImage(@Part MultipartBody.Part file, @Query("mod") String modName, @Query("type") String filetype);

    @POST("/include/upload.inc.php?filetype=audio")
    @Multipart
    Call<JsonObject> uploadAudio(@Part MultipartBody.Part file, @Query("mod") String modName);

    /**
     * Differs from uploadAudio only by the fixed app=1 value.
     */
    @POST("/include/upload.inc.php?filetype=audio&app=1")
    @Multipart
    Call<JsonObject> uploadDatingAuthAudio(@Part MultipartBody.Part file, @Query("mod") String modName);

    @POST("/include/upload.inc.php?filetype=video")
    @Multipart
    Call<JsonObject> uploadVideo(@Part MultipartBody.Part file, @Query("mod") String modName);

    /**
     * This overload of the video upload also sends chunk and chunks as ints, and Java picks it by
     * argument count.
     */
    @POST("/include/upload.inc.php?filetype=video")
    @Multipart
    Call<JsonObject> uploadVideo(@Part MultipartBody.Part file, @Query("mod") String modName, @Query("chunk") int chunk, @Query("chunks") int chunks);
}
