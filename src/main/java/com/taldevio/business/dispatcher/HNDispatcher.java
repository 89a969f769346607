/*
 * Routes each action to the single store registered under its id, through one shared instance.
 */
package com.taldevio.business.dispatcher;

import com.taldevio.business.actions.base.Action;
import com.taldevio.business.store.base.Store;

import java.util.HashMap;
import java.util.Map;

/**
 * 把 Action 分发给按 id 注册的 Store，同一 id 后注册的替换先注册的
 */
public class HNDispatcher {

    private static final HNDispatcher DEFAULT = new HNDispatcher();

    /**
     * Each id maps to at most one store.
     */
    private final Map<String, Store> stores = new HashMap<>();

    public static HNDispatcher getDefault() {
        return DEFAULT;
    }

    public void register(String id, Store store) {
        stores.put(id, store);
    }

    @SuppressWarnings("unchecked")
    public void dispatch(String id, Action action) {
        Store store = stores.get(id);
        // An id with no registered store drops the action without any error.
        if (store != null) {
            store.onAction(action);
        }
    }
}
