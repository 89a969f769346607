/*
 * Customises RongCloud push notifications. On arrival it shows the sender's name, parsed from the
 * push data JSON, or the app name when there is no push data, and lets the SDK display the
 * notification. On click it parses both users and sends a private read receipt instead of running
 * the default action.
 */
package com.taldevio.receiver;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldevio.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送消息接收
 */
public class RongChatNotificationReceiver extends PushMessageReceiver {
	
	private final String TAG = RongChatNotificationReceiver.class.getSimpleName();

	/*
	* 每个产生的消息，融云 SDK都会产生一条消息回调，返回值决定后续动作。
	* 返回 true，SDK 不再进行动作。
	* 返回 false，SDK 继续进行该消息内建动作。动作包括发通知、打开默认页面，弹息屏等。
	* */
	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
		// pushData is a JSON string holding "sendUser" and "replyUser" objects, each with id, name
		// and portraitUrl.
		String pushData = pushNotificationMessage.getPushData();
		if (TextUtils.isEmpty(pushData)) {
			pushNotificationMessage.setTargetUserName(context.getResources().getString(R.string.app_name));
		} else {
			// 将推送的消息内容的的用户名改为发送者名称
			JSONObject jo = JSON.parseObject(pushData);
			// Precondition: non-empty push data must contain a "sendUser" object with a "name"
			// field.
			JSONObject sendUser = jo.getJSONObject("sendUser");
			String targetUserName = sendUser.getString("name");
			pushNotificationMessage.setTargetUserName(targetUserName);
		}
		return false;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
		// Without push data nothing is parsed, and returning false lets the SDK handle the click
		// itself.
		if (TextUtils.isEmpty(pushNotificationMessage.getPushData())) {
			return false;
		}
		JSONObject jo = JSON.parseObject(pushNotificationMessage.getPushData());
		JSONObject sendUser = jo.getJSONObject("sendUser");
		JSONObject replyUser = jo.getJSONObject("replyUser");
		String sendUserId = sendUser.getString("id");
		String sendUserName = sendUser.getString("name");
		String sendUserPortraitUrl = sendUser.getString("portraitUrl");
		String replyUserId = replyUser.getString("id");
		String replyUserName = replyUser.getString("name");
		String replyUserPortraitUrl = replyUser.getString("portraitUrl");

		UserInfo currentUserInfo = new UserInfo(sendUserId, sendUserName, Uri.parse(sendUserPortraitUrl));
		UserInfo targetUserInfo = new UserInfo(replyUserId, replyUserName, Uri.parse(replyUserPortraitUrl));

		// The receipt marks the private conversation with replyUserId as read up to the push's
		// received time.
		RongIMClient.getInstance().sendReadReceiptMessage(Conversation.ConversationType.PRIVATE,
				replyUserId, pushNotificationMessage.getReceivedTime());
		// Returning true suppresses the SDK's built-in click handling.
		return true;
	}

}
