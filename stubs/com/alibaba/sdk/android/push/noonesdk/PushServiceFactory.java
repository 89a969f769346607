/* Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), a push service that no registry serves:
 * hands out the one local push service. */
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
