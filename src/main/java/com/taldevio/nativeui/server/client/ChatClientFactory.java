/*
 * Client for the chat service. The constructor builds a Retrofit instance for the given base URL
 * and creates a ChatService from it. requestKumanToken enqueues the token call and maps the
 * returned info, through its toString, to an HNTokenResp using Gson.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.HNTokenResp;
import com.taldevio.nativeui.server.service.ChatService;

import retrofit2.Retrofit;

public class ChatClientFactory extends BaseServerClient {
    public final String TAG = ChatClientFactory.class.getSimpleName();

    private ChatService mService;

    public ChatClientFactory(String baseUrl) {
        Retrofit retrofit = createRetrofit(baseUrl);
        mService = retrofit.create(ChatService.class);
    }

    /**
     * 请求即时通讯token
     */
    public void requestKumanToken(int userId, @NonNull HNCallback<HNTokenResp, HNError> callback) {
        // A new Gson is created for each response, and info must print as JSON for fromJson to
        // parse it.
        enqueue(mService.requestKumanToken(userId), callback, info -> new Gson().fromJson(info.toString(), HNTokenResp.class));
    }
}
