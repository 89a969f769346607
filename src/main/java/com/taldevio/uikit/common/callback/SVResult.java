/*
 * Immutable pair of a result value and the SVOperateCallback to notify about it. Both are fixed in
 * the constructor and may be null.
 */
package com.taldevio.uikit.common.callback;

public class SVResult<TData> {
    private final TData data;
    private final SVOperateCallback callback;

    public SVResult(TData data, SVOperateCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    public TData getData() {
        return data;
    }

    public SVOperateCallback getCallback() {
        return callback;
    }
}
