/* Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), a push service that no registry serves:
 * the callback told how a push call went. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
