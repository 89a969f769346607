/* Stand-in for the Alipay SDK (com.alipay.sdk.app), a sign-in service on Alipay's servers that no registry serves:
 * nobody is authorised; a sign-in answers as a user cancel (resultStatus 6001). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Always cancels, unlike the real SDK.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
