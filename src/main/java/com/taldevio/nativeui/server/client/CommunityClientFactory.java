/*
 * Wraps the community endpoints of a Retrofit service so callers get typed results or an error
 * through a two-way callback instead of raw JSON. The constructor builds the service once from a
 * base URL. Each method that takes a callback enqueues a call and checks the reply in the same
 * order: HTTP status, then a non-null body, then the body's state field, which must equal 100,
 * then the info field. Paged lists and posted comments are mapped to response objects with Gson,
 * while follow, like and report actions hand back info as a string. updateViewCount has no
 * callback and only logs problems.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.PageCommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.PageCommunityVideoInfoResp;
import com.taldevio.nativeui.server.service.CommunityService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 说明：社区相关
 */
public class CommunityClientFactory extends BaseServerClient {
    /**
     * Prefixed to the log lines written by updateViewCount, the only method here that logs instead
     * of reporting to a callback.
     */
    public final String TAG = CommunityClientFactory.class.getSimpleName();

    /**
     * Set once in the constructor and used by every request method below, so the constructor must
     * complete before any call is made.
     */
    private CommunityService mService;

    /**
     * The base URL goes straight to the inherited createRetrofit, so every community endpoint is
     * resolved relative to it.
     */
    public CommunityClientFactory(String baseUrl) {
        Retrofit retrofit = createRetrofit(baseUrl);
        mService = retrofit.create(CommunityService.class);
    }

    /**
     * Fetches one page of community videos for videoId. The outcomes, checked in order, are: a
     * non-2xx status fails with the HTTP code and message; a 2xx with no body fails with -1; a
     * state other than 100 fails with that state and the info text; a JSON null info fails with
     * -1; otherwise info becomes a PageCommunityVideoInfoResp.
     */
    public void getCommunityVideoInfoList(String videoId, int page, HNCallback<PageCommunityVideoInfoResp, HNError> callback) {
        mService.getCommunityVideoInfoList(videoId, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Retrofit delivers non-2xx replies here rather than in onFailure, so an HTTP 404,
                // for example, reaches the caller as code 404 with the status message.
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    // A 2xx reply can still have no body, for instance a 204. -1 marks this case
                    // because it is neither an HTTP status nor a server state.
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        // The server reports its own result in state, and only 100 counts as
                        // success. A reply of HTTP 200 with state 3 therefore still ends in
                        // onFail(3, info). getAsInt and getAsString expect both fields to be
                        // present as JSON primitives.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String info = body.get("info").getAsString();
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            // On success info holds an object rather than text, so it is kept as a
                            // JsonElement. A JSON null value ends in a -1 failure before Gson sees
                            // it.
                            JsonElement infoElement = body.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new NoThrowError(-1, "info is null"));
                            } else {
                                Gson gson = new Gson();
                                // Serializes info back to text and lets Gson map it onto
                                // PageCommunityVideoInfoResp. By Gson's defaults, unknown JSON
                                // fields are ignored and missing ones keep the field's default
                                // value.
                                PageCommunityVideoInfoResp infoResp = gson.fromJson(infoElement.toString(), PageCommunityVideoInfoResp.class);
                                callback.onSuccess(infoResp);
                            }
                        }
                    }
                }
            }

            // Covers network errors and other exceptions raised while running the call. The
            // Throwable itself is passed to NoThrowError, because no HTTP code exists in this
            // case.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Sends attentionUserId to the service's followOrNot endpoint. On state 100 the info text is
     * the success value.
     */
    public void followOrNot(String attentionUserId, HNCallback<String, HNError> callback) {
        mService.followOrNot(attentionUserId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        // Unlike in the paged calls, info is read as a string before state is
                        // tested, so it must be a JSON primitive in success and failure replies
                        // alike.
                        String info = body.get("info").getAsString();
                        if (state != 100) {
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            callback.onSuccess(info);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Forwards all three ids unchanged. Reply handling matches followOrNot, so state 100 yields
     * the info text and any other state yields onFail(state, info).
     */
    public void upOrNotVideo(String videoId, String postUserId, String likeUserId, HNCallback<String, HNError> callback) {
        mService.upOrNotVideo(videoId, postUserId, likeUserId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        String info = body.get("info").getAsString();
                        if (state != 100) {
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            callback.onSuccess(info);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    public void upOrNotComment(String commentId, boolean isLike, HNCallback<String, HNError> callback) {
        // isLike picks the action sent to the server: true sends "add" and false sends "del", so
        // the one endpoint serves both directions.
        String action = isLike ? "add" : "del";
        mService.upOrNotComment(commentId, action).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        String info = body.get("info").getAsString();
                        if (state != 100) {
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            callback.onSuccess(info);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Posts commentVal under videoId. On state 100 the info object is mapped to
     * CommunityVideoCommentResp, the same type that sendCommentReply returns.
     */
    public void sendVideoComment(String videoId, String commentVal, HNCallback<CommunityVideoCommentResp, HNError> callback) {
        mService.sendVideoComment(videoId, commentVal).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        // info is read as text only when state is not 100, because on success it
                        // holds an object that getAsString would reject.
                        if (state != 100) {
                            String info = body.get("info").getAsString();
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            JsonElement infoElement = body.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new NoThrowError(-1, "info is null"));
                            } else {
                                Gson gson = new Gson();
                                // Gson reads the JsonElement tree directly here instead of its
                                // text form.
                                CommunityVideoCommentResp infoResp = gson.fromJson(infoElement, CommunityVideoCommentResp.class);
                                callback.onSuccess(infoResp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Same flow as sendVideoComment, but keyed by commentId, so a reply comes back in the same
     * comment shape.
     */
    public void sendCommentReply(String commentId, String commentVal, HNCallback<CommunityVideoCommentResp, HNError> callback) {
        mService.sendCommentReply(commentId, commentVal).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String info = body.get("info").getAsString();
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            JsonElement infoElement = body.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new NoThrowError(-1, "info is null"));
                            } else {
                                Gson gson = new Gson();
                                CommunityVideoCommentResp infoResp = gson.fromJson(infoElement, CommunityVideoCommentResp.class);
                                callback.onSuccess(infoResp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Loads one page of comments for a video. page is passed through unchanged, so the server
     * decides whether numbering starts at 0 or 1.
     */
    public void getAllCommentList(String videoId, int page, HNCallback<PageCommunityVideoCommentResp, HNError> callback) {
        mService.getAllCommentList(videoId, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        // Uses the same state-then-info sequence as getCommunityVideoInfoList, so
                        // a state of 100 with a null info is a failure and not an empty page.
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String info = body.get("info").getAsString();
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            JsonElement infoElement = body.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new NoThrowError(-1, "info is null"));
                            } else {
                                Gson gson = new Gson();
                                PageCommunityVideoCommentResp infoResp = gson.fromJson(infoElement.toString(), PageCommunityVideoCommentResp.class);
                                callback.onSuccess(infoResp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Loads one page of replies under commentId into PageCommunityVideoCommentResp, the same type
     * getAllCommentList uses, so comment and reply pages share one model.
     */
    public void getAllReplyList(String commentId, int page, HNCallback<PageCommunityVideoCommentResp, HNError> callback) {
        mService.getAllReplyList(commentId, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        if (state != 100) {
                            String info = body.get("info").getAsString();
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            JsonElement infoElement = body.get("info");
                            if (infoElement.isJsonNull()) {
                                callback.onFail(new NoThrowError(-1, "info is null"));
                            } else {
                                Gson gson = new Gson();
                                PageCommunityVideoCommentResp infoResp = gson.fromJson(infoElement.toString(), PageCommunityVideoCommentResp.class);
                                callback.onSuccess(infoResp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Sends id, type, desc and phone exactly as given, with no checks in this method. On state 100
     * the server's info text is returned.
     */
    public void report(String id, String type, String desc, String phone, HNCallback<String, HNError> callback) {
        mService.report(id, type, desc, phone).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    callback.onFail(new NoThrowError(code, message));
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        callback.onFail(new NoThrowError(-1, "body is null"));
                    } else {
                        int state = body.get("state").getAsInt();
                        // As in followOrNot, info is read before state is tested, so a failure
                        // reply without a text info cannot reach onFail(state, info).
                        String info = body.get("info").getAsString();
                        if (state != 100) {
                            callback.onFail(new NoThrowError(state, info));
                        } else {
                            callback.onSuccess(info);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onFail(new NoThrowError(t));
            }
        });
    }

    /**
     * Works without a result for the caller: all three failure paths only write an info log. A 2xx
     * reply with a body is not inspected further, so the server's state field is never read here.
     */
    public void updateViewCount(@NonNull String videoId) {
        mService.updateViewCount(videoId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    // Only the HTTP status message is logged here, not the numeric code.
                    String message = response.message();
                    Logger.i(TAG + ", updateViewCount failed, error=" + message);
                } else {
                    JsonObject body = response.body();
                    if (body == null) {
                        // A 2xx reply without a body is logged the same way as the other failures,
                        // and nothing is logged when a body arrives.
                        Logger.i(TAG + ", updateViewCount failed, error=body is null");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // If the Throwable has no message, string concatenation logs the word null.
                Logger.i(TAG + ", updateViewCount failed, error=" + t.getMessage());
            }
        });
    }
}
