package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.HNTokenResp;
import com.taldevio.nativeui.server.service.ChatService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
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
        mService.requestKumanToken(userId).enqueue(new Callback<JsonObject>() {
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
                HNTokenResp tokenResp = new Gson().fromJson(infoJE.toString(), HNTokenResp.class);
                callback.onSuccess(tokenResp);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }
}
