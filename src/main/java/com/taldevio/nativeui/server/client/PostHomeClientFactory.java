/*
 * Fetches the data blocks of a post home screen from a JSON API and hands each result to an
 * HNCallback. The constructor builds one PostHomeService proxy through the inherited
 * createRetrofit, and every request method enqueues a single asynchronous call on it and returns
 * at once. Every response is read as an envelope. A non-2xx status, a null body or a state other
 * than 100 ends in onFail with a NoThrowError, while state 100 means the payload sits under info
 * and is mapped with Gson, or read directly, into the method's result type.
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
import com.taldevio.nativeui.server.resp.NavFuncResp;
import com.taldevio.nativeui.server.resp.PagePostInfoResp;
import com.taldevio.nativeui.server.resp.PostCountResp;
import com.taldevio.nativeui.server.service.PostHomeService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostHomeClientFactory extends BaseServerClient {

	public final String TAG = PostHomeClientFactory.class.getSimpleName();
	/**
	 * Created once per instance and shared by every request method; each method asks it for a new
	 * Call, since a Retrofit Call can be enqueued only once.
	 */
	private PostHomeService mService;

	public PostHomeClientFactory(String baseUrl) {
		super();
		// Binds all requests of this instance to baseUrl, so reaching a different host takes a new
		// instance.
		this.mService = super.createRetrofit(baseUrl).create(PostHomeService.class);
	}

	/**
	 * Resolves with the banner ads for cityId, taken from info.list. For example {state:100,
	 * info:{list:[a,b]}} yields a list of two ImageAdResp in that order, and an empty array yields
	 * an empty list as a success, not a failure.
	 */
	public void getTopBannerList(int cityId, final HNCallback<List<ImageAdResp>, HNError> callback) {
		mService.getTopBannerList(cityId).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
				// A status outside 200 to 299 fails with the HTTP code and reason phrase, and the
				// body is never read.
				if (!response.isSuccessful()) {
					callback.onFail(new NoThrowError(response.code(), response.message()));
					return;
				}

				JsonObject body = response.body();
				// A 2xx response can still have no body; code -1 marks failures detected on this
				// side, as opposed to HTTP codes or server states.
				if (body == null) {
					callback.onFail(new NoThrowError(-1, "body is null"));
					return;
				}

				// The envelope must carry a numeric state key: if it is absent, get returns null
				// and getAsInt throws here, before any callback method is called.
				int state = body.get("state").getAsInt();
				// Any state other than 100 is a server-reported failure whose info must be a
				// string; it becomes the message, with state as the code, so {state:203,
				// info:"msg"} fails with code 203.
				if (state != 100) {
					String info = body.get("info").getAsString();
					callback.onFail(new NoThrowError(state, info));
				} else {
					JsonElement infoElement = body.get("info");
					// isJsonNull catches an explicit JSON null; the info key itself must be
					// present, or infoElement is Java null and this call throws.
					if (infoElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "info is null"));
						return;
					}
					// info must be an object here, and its list key must be present for the null
					// check below to run.
					JsonElement listElement = infoElement.getAsJsonObject().get("list");
					if (listElement.isJsonNull()) {
						callback.onFail(new NoThrowError(-1, "list is null"));
						return;
					}
					JsonArray jsonArray = listElement.getAsJsonArray();
					List<ImageAdResp> list = new ArrayList<>();
					// Each element is serialized back to a string and mapped alone, so one item
					// that does not fit ImageAdResp makes fromJson throw and no list is delivered.
					for (JsonElement element : jsonArray) {
						ImageAdResp item = new Gson().fromJson(element.toString(), ImageAdResp.class);
						list.add(item);
					}
					callback.onSuccess(list);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				// Network errors, timeouts and failures to convert the body to JsonObject land
				// here instead of onResponse, and are wrapped with their Throwable.
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Resolves with the navigation entries; unlike the banner call, info is itself the array, with
	 * no list wrapper, so {state:100, info:[]} succeeds with an empty list.
	 */
	public void getFuncNavList(final HNCallback<List<NavFuncResp>, HNError> callback) {
		mService.getFuncNavList().enqueue(new Callback<JsonObject>() {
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
					// info must be a JSON array here; an object or a string makes getAsJsonArray
					// throw.
					JsonArray jsonArray = infoElement.getAsJsonArray();
					List<NavFuncResp> list = new ArrayList<>();
					for (JsonElement element : jsonArray) {
						NavFuncResp item = new Gson().fromJson(element.toString(), NavFuncResp.class);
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
	 * Resolves with the counts for cityId by mapping the whole info object into PostCountResp.
	 */
	public void getPostCountInfo(int cityId, final HNCallback<PostCountResp, HNError> callback) {
		mService.getPostCountInfo(cityId).enqueue(new Callback<JsonObject>() {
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
					// Gson fills only the PostCountResp fields whose names match keys in info; the
					// rest keep their defaults.
					PostCountResp data = new Gson().fromJson(infoElement.toString(), PostCountResp.class);
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Requests one page of recommended posts for cityId; page is sent unchanged and the info
	 * object is mapped whole into PagePostInfoResp.
	 */
	public void getRecommendTopList(int cityId, int page, final HNCallback<PagePostInfoResp, HNError> callback) {
		mService.getRecommendTopList(cityId, page).enqueue(new Callback<JsonObject>() {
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
					PagePostInfoResp pagePostList = new Gson().fromJson(infoElement.toString(), PagePostInfoResp.class);
					callback.onSuccess(pagePostList);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Same envelope handling and PagePostInfoResp mapping as getRecommendTopList, against the
	 * getNewestPostList endpoint.
	 */
	public void getNewestPostList(int cityId, int page, final HNCallback<PagePostInfoResp, HNError> callback) {
		mService.getNewestPostList(cityId, page).enqueue(new Callback<JsonObject>() {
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
					PagePostInfoResp pagePostList = new Gson().fromJson(infoElement.toString(), PagePostInfoResp.class);
					callback.onSuccess(pagePostList);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Another paged list with the same parsing as getRecommendTopList; only the service call
	 * differs.
	 */
	public void getImagePostList(int cityId, int page, final HNCallback<PagePostInfoResp, HNError> callback) {
		mService.getImagePostList(cityId, page).enqueue(new Callback<JsonObject>() {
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
					PagePostInfoResp pagePostList = new Gson().fromJson(infoElement.toString(), PagePostInfoResp.class);
					callback.onSuccess(pagePostList);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Same as getImagePostList apart from the endpoint it calls.
	 */
	public void getVideoPostList(int cityId, int page, final HNCallback<PagePostInfoResp, HNError> callback) {
		mService.getVideoPostList(cityId, page).enqueue(new Callback<JsonObject>() {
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
					PagePostInfoResp pagePostList = new Gson().fromJson(infoElement.toString(), PagePostInfoResp.class);
					callback.onSuccess(pagePostList);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}

	/**
	 * Resolves with the string under info.url.
	 */
	public void getSignInUrl(final HNCallback<String, HNError> callback) {
		mService.getSignInUrl().enqueue(new Callback<JsonObject>() {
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
					// info must be an object with url as a JSON string: a missing key or a JSON
					// null makes this line throw, so neither callback method runs.
					String url = infoElement.getAsJsonObject().get("url").getAsString();
					callback.onSuccess(url);
				}
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				callback.onFail(new NoThrowError(t));
			}
		});
	}
}
