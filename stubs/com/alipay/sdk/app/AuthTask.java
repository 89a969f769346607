/* Stand-in for the Alipay SDK (com.alipay.sdk.app), a sign-in service on Alipay's servers that no registry serves:
 * nobody is authorised; a sign-in answers as a user cancel (resultStatus 6001) unless a test sets another answer. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> answer;

    public AuthTask(Activity activity) {
    }

    /**
     * 测试用：设置授权的结果，null 恢复为用户取消
     */
    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
