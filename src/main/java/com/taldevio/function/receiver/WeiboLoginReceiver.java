/*
 * Requests the user's profile from the SHARE_MEDIA.SINA platform through the Umeng share SDK, and
 * the result arrives on the given UMAuthListener. A null activity returns without calling the
 * listener.
 */
package com.taldevio.function.receiver;

import android.app.Activity;

import com.taldevio.function.command.base.Receiver;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeiboLoginReceiver extends Receiver {

    public void login(Activity activity, UMAuthListener umAuthListener){
        if (activity == null) {
            return;
        }

        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, umAuthListener);
    }
}
