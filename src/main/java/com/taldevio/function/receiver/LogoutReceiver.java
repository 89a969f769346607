/*
 * Clears stored QQ, WeChat and Sina Weibo authorizations through UMShareAPI; a null activity does
 * nothing.
 */
package com.taldevio.function.receiver;

import android.app.Activity;

import com.taldevio.function.command.base.Receiver;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LogoutReceiver extends Receiver {

    public void logout(Activity activity, UMAuthListener umAuthListener) {
        if (activity == null) {
            return;
        }

        // One listener is passed to all three deleteOauth calls, so it can receive a callback for
        // each platform.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, umAuthListener);
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, umAuthListener);
    }
}
