/*
 * Carries one live-room comment, made of a sender name, the comment text and an avatar address, as
 * message content that the messaging library sends under the "HNLiveComment" tag. It has two
 * separate serialisation paths. encode and the byte-array constructor use UTF-8 JSON, which also
 * carries the inherited user info under "user". writeToParcel and the Parcel constructor carry
 * only the three strings. Each path's writer and reader must list the fields in matching order.
 */
package com.taldevio.uikit.ui.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(
		value = "HNLiveComment",
		flag = 16
)
public class LiveComment extends MessageContent implements Parcelable {

	private String username;
	private String comment;
	private String avatarUrl;

	public LiveComment() {
	}

	/**
	 * Decodes bytes produced by encode. A field is assigned only when its key is present, so an
	 * absent key leaves that field null. Malformed JSON is printed and leaves the object partly or
	 * wholly empty instead of throwing.
	 */
	public LiveComment(byte[] data) {
		String jsonString = new String(data, StandardCharsets.UTF_8);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("username")) {
				this.username = jsonObject.optString("username");
			}
			if (jsonObject.has("comment")) {
				this.comment = jsonObject.optString("comment");
			}
			if (jsonObject.has("avatarUrl")) {
				this.avatarUrl = jsonObject.optString("avatarUrl");
			}
			if (jsonObject.has("user")) {
				// getJSONObject throws when "user" is not a JSON object. Control then jumps to the
				// catch, after the three strings have already been set.
				setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads in the exact order that writeToParcel writes. User info is not restored on this path.
	 */
	private LiveComment(Parcel in) {
		this.username = ParcelUtils.readFromParcel(in);
		this.comment = ParcelUtils.readFromParcel(in);
		this.avatarUrl = ParcelUtils.readFromParcel(in);
	}

	/**
	 * org.json drops a key whose value is put as null. A null field is therefore omitted, and the
	 * byte-array constructor reads it back as null.
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("comment", comment);
			jsonObject.put("avatarUrl", avatarUrl);
			// "user" is written only when user info exists, which matches the has("user") check on
			// decode.
			if (getJSONUserInfo() != null) {
				jsonObject.putOpt("user", getJSONUserInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
	}

	public LiveComment(String username, String comment, String avatarUrl) {
		this.username = username;
		this.comment = comment;
		this.avatarUrl = avatarUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getComment() {
		return comment;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must stay username, comment, avatarUrl to match the private Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, username);
		ParcelUtils.writeToParcel(dest, comment);
		ParcelUtils.writeToParcel(dest, avatarUrl);
	}

	public static final Parcelable.Creator<LiveComment> CREATOR = new Parcelable.Creator<LiveComment>() {
		@Override
		public LiveComment createFromParcel(Parcel source) {
			return new LiveComment(source);
		}

		@Override
		public LiveComment[] newArray(int size) {
			return new LiveComment[size];
		}
	};
}
