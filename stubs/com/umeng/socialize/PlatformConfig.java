/* Stand-in for the UMeng share SDK (com.umeng.socialize), a sign-in and share service that no registry serves:
 * the platforms' app keys. The stand-in never reaches the platforms, so the keys are taken and not used. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
