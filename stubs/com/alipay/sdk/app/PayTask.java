/* Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service on Alipay's servers that no registry serves:
 * nothing is paid; a payment answers as a user cancel (resultStatus 6001) unless a test sets another answer. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /**
     * 测试用：设置支付的结果，null 恢复为用户取消
     */
    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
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
