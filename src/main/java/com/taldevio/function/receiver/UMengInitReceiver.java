/*
 * Registers WeChat, QQ and Sina Weibo app credentials with UMeng's PlatformConfig from a parameter
 * map, then obtains the UMShareAPI instance for the application context.
 */
package com.taldevio.function.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.taldevio.HNInitial;
import com.taldevio.function.command.base.Receiver;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class UMengInitReceiver extends Receiver {

    public void init(Activity activity, Map<String, String> params) {
        if (activity == null) {
            return;
        }

        //设置微信AppId、appSecret
        PlatformConfig.setWeixin(params.get("com.taldevio.business.Constant.wxAppId"), params.get("com.taldevio.business.Constant.wxAppSecret"));
        //设置第三方QQ登录的appId、appKey
        PlatformConfig.setQQZone(params.get("com.taldevio.business.Constant.qqAppId"), params.get("com.taldevio.business.Constant.qqAppSecret"));
        //设置新浪的appId、appKey，回调url
        PlatformConfig.setSinaWeibo(params.get("com.taldevio.business.Constant.weiboAppId"), params.get("com.taldevio.business.Constant.weiboAppSecret"), TextUtils.isEmpty(HNInitial.getSingleton().getWeiboRedirectUrl()) ? "http://" : HNInitial.getSingleton().getWeiboRedirectUrl());
        // The returned instance is discarded; the call only makes the shared API instance exist
        // after the configuration above.
        UMShareAPI.get(activity.getApplicationContext());
    }
}
