/*
 * Callback that reports an operation's outcome: data on success, no details on failure.
 */
package com.taldevio.uikit.common.callback;

public interface SVOperateCallback<TData> {
    void onSuccess(TData data);

    void onFail();
}
