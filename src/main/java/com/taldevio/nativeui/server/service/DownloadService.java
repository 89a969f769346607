/*
 * Declares a Retrofit GET that fetches a file from a full URL given at call time and returns the
 * raw response body.
 */
package com.taldevio.nativeui.server.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {

    //下载文件(完整地址)
    @GET
    Call<ResponseBody> download(@Url String fileUrl);
}
