/*
 * Process-wide key/value store for handing data between components. instance() returns the same
 * object for every TData, so all callers share one synchronized Hashtable. set skips null codes or
 * values instead of letting Hashtable throw. Both get methods throw NullPointerException for a
 * null code.
 */
package com.taldevio.uikit.common;

import java.util.Hashtable;

/**
 * 数据交换容器
 */
public class ExchangeDataHolder<TData> {
    private final static ExchangeDataHolder holder = new ExchangeDataHolder();
    private final Hashtable<String, TData> data = new Hashtable<String, TData>();

    private ExchangeDataHolder() {
    }

    public static ExchangeDataHolder instance() {
        return holder;
    }

    public void set(String code, TData data) {
        if (code != null && data != null) {
            this.data.put(code, data);
        }
    }

    public TData get(String code) {
        return this.data.get(code);
    }

    public TData get(String code, TData defValue) {
        if (!this.data.containsKey(code)) {
            return defValue;
        }
        TData data = get(code);
        return data == null ? defValue : data;
    }
}
