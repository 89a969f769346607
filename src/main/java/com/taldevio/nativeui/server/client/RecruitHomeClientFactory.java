/*
 * Loads the pieces of a recruitment home screen from a JSON API and reports each through an
 * HNCallback: a set of ad slots, a bottom banner, a module URL and a paged list of new positions.
 * One RecruitHomeService proxy is built from baseUrl in the constructor and shared by all methods;
 * each enqueues one asynchronous request and returns without waiting. Responses use a state/info
 * envelope. A non-2xx status, a null body or a state other than 100 ends in onFail with a
 * NoThrowError, and state 100 hands the info payload to Gson or reads a string from it.
 */
package com.taldevio.nativeui.server.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.error.NoThrowError;
import com.taldevio.nativeui.server.BaseServerClient;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.PageNewestRecruitPositionResp;
import com.taldevio.nativeui.server.service.RecruitHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecruitHomeClientFactory extends BaseServerClient {

	public final String TAG = RecruitHomeClientFactory.class.getSimpleName();
	/**
	 * Shared by every request method; each builds a new Call from it because a Retrofit Call is
	 * enqueued only once.
	 */
	private RecruitHomeService mService;

	public RecruitHomeClientFactory(String baseUrl) {
		super();
		// createRetrofit comes from BaseServerClient and fixes the base URL for the life of this
		// instance.
		this.mService = super.createRetrofit(baseUrl).create(RecruitHomeService.class);
	}

	public void getTopBanner(int cityId, @NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
		mService.getTopBanner(cityId).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
				// A status outside 200 to 299 fails with the HTTP code and reason phrase; the body
				// is not inspected.
				if (!response.isSuccessful()) {
					callback.onFail(new NoThrowError(response.code(), response.message()));
					return;
				}

				JsonObject body = response.body();
				// Code -1 tags failures found while reading the response, keeping them apart from
				// HTTP codes and server states.
				if (body == null) {
					callback.onFail(new NoThrowError(-1, "body is null"));
					return;
				}

				// state is required and must be numeric; without it get returns null and getAsInt
				// throws before the callback is reached.
				int state = body.get("state").getAsInt();
				// Only 100 counts as success; otherwise info is read as a string and reported with
				// state as the code, e.g. state 7 fails with code 7 and that text.
				if (state != 100) {
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					// This catches an explicit JSON null only; if the info key is absent,
					// infoElement is Java null and the call throws.
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					// info must be an object carrying a list key for the null check below to
					// apply.
					JsonElement listElement = infoElement.getAsJsonObject().get("list");
					if (listElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "list is null"));
						return;
					}
					JsonArray jsonArray = listElement.getAsJsonArray();
					List<ImageAdResp> list = new ArrayList<>();
					// Every element is turned back into text and mapped separately, so an item
					// that does not fit ImageAdResp makes fromJson throw and nothing is delivered.
					for (JsonElement element : jsonArray) {
						ImageAdResp item = new Gson().fromJson(element.toString(), ImageAdResp.class);
						list.add(item);
					}
					callback.onSuccess(list);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				// Connection errors, timeouts and body conversion failures arrive here and are
				// passed on wrapped with their Throwable.
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Same request shape and info.list parsing as getTopBanner, for the getSecondAd endpoint.
	 */
	public void getSecondAd(int cityId, @NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
		mService.getSecondAd(cityId).enqueue(new Callback<JsonObject>() {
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
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					JsonElement listElement = infoElement.getAsJsonObject().get("list");
					if (listElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "list is null"));
						return;
					}
					JsonArray jsonArray = listElement.getAsJsonArray();
					List<ImageAdResp> list = new ArrayList<>();
					for (JsonElement element : jsonArray) {
						ImageAdResp item = new Gson().fromJson(element.toString(), ImageAdResp.class);
						list.add(item);
					}
					callback.onSuccess(list);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Identical parsing to getTopBanner; only the service method differs.
	 */
	public void getThirdAd(int cityId, @NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
		mService.getThirdAd(cityId).enqueue(new Callback<JsonObject>() {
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
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					JsonElement listElement = infoElement.getAsJsonObject().get("list");
					if (listElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "list is null"));
						return;
					}
					JsonArray jsonArray = listElement.getAsJsonArray();
					List<ImageAdResp> list = new ArrayList<>();
					for (JsonElement element : jsonArray) {
						ImageAdResp item = new Gson().fromJson(element.toString(), ImageAdResp.class);
						list.add(item);
					}
					callback.onSuccess(list);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Same as getThirdAd apart from the endpoint it calls.
	 */
	public void getFourthAd(int cityId, @NonNull final HNCallback<List<ImageAdResp>, HNError> callback) {
		mService.getFourthAd(cityId).enqueue(new Callback<JsonObject>() {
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
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					JsonElement listElement = infoElement.getAsJsonObject().get("list");
					if (listElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "list is null"));
						return;
					}
					JsonArray jsonArray = listElement.getAsJsonArray();
					List<ImageAdResp> list = new ArrayList<>();
					for (JsonElement element : jsonArray) {
						ImageAdResp item = new Gson().fromJson(element.toString(), ImageAdResp.class);
						list.add(item);
					}
					callback.onSuccess(list);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Unlike the list methods, info here is a single ad object, so one ImageAdResp is returned and
	 * no list key is read.
	 */
	public void getBottomBanner(int cityId, @NonNull final HNCallback<ImageAdResp, HNError> callback) {
		mService.getBottomBanner(cityId).enqueue(new Callback<JsonObject>() {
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
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					// getAsJsonObject throws if info is an array or a primitive, so the server
					// must send one object.
					JsonObject jsonObject = infoElement.getAsJsonObject();
					ImageAdResp imageAd = new Gson().fromJson(jsonObject.toString(), ImageAdResp.class);
					callback.onSuccess(imageAd);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Resolves with the string under info.channelDomain.
	 */
	public void getRecruitModuleUrl(@NonNull final HNCallback<String, HNError> callback) {
		mService.getRecruitModuleUrl().enqueue(new Callback<JsonObject>() {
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
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					JsonObject jsonObject = infoElement.getAsJsonObject();
					// A JSON null channelDomain becomes an empty string and is still reported
					// through onSuccess, so an empty string there means the server sent null; the
					// key must exist, or get returns null and isJsonNull throws.
					String url = jsonObject.get("channelDomain").isJsonNull() ? "" : jsonObject.get("channelDomain").getAsString();
					callback.onSuccess(url);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Requests one page of newest positions for cityId; page is sent unchanged and info is mapped
	 * whole into PageNewestRecruitPositionResp.
	 */
	public void getNewestRecruitPosition(int cityId, int page, @NonNull final HNCallback<PageNewestRecruitPositionResp, HNError> callback) {
		mService.getNewestRecruitPosition(cityId, page).enqueue(new Callback<JsonObject>() {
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
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					JsonObject jsonObject = infoElement.getAsJsonObject();
					// fromJson reads the JsonObject tree directly here instead of re-serializing
					// it to a string as the other methods do.
					PageNewestRecruitPositionResp data = new Gson().fromJson(jsonObject, PageNewestRecruitPositionResp.class);
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				// Transport and conversion failures end here with the Throwable wrapped in a
				// NoThrowError.
				callback.onFail(new NoThrowError(t));
			}
		});
	}
}
