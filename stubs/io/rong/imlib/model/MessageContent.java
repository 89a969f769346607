/* Stand-in for the Rong IM SDK (io.rong), a chat service that no registry serves:
 * the base of a message body, which carries its sender as JSON {"id", "name", "portrait"}. */
package io.rong.imlib.model;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {

    private UserInfo userInfo;

    public abstract byte[] encode();

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.put("name", userInfo.getName());
            json.putOpt("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String portrait = json.optString("portrait");
        return new UserInfo(json.optString("id"), json.optString("name"), portrait.isEmpty() ? null : Uri.parse(portrait));
    }
}
