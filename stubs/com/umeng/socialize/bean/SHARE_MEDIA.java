/* Stand-in for the UMeng share SDK (com.umeng.socialize), a sign-in and share service that no registry serves:
 * the platforms the app signs in with and shares to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK
}
