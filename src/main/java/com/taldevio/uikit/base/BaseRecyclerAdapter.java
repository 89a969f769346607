/*
 * Contract for list adapters: replace the data, update selection state from a map of item to
 * selected flag, and update item texts from a non-null site configuration.
 */
package com.taldevio.uikit.base;

import androidx.annotation.NonNull;

import com.taldevio.nativeui.server.resp.TextSiteConfigResp;

import java.util.List;
import java.util.Map;

public interface BaseRecyclerAdapter<TData> {
    /**
     * 刷新数据
     */
    void refresh(List<TData> datas);

    /**
     * 刷新点击Item的状态和颜色
     */
    void refresh(Map<TData, Boolean> selectedData);

    /**
     * 刷新Item的文字Tip
     */
    void refreshText(@NonNull TextSiteConfigResp siteConfig);
}
