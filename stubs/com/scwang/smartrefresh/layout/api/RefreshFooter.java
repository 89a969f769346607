/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * a footer gives the view shown under the content while loading more, and follows the states. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's footer interface also has onFinish, setNoMoreData and more; only these two are
 * here.
 */
public interface RefreshFooter {

    @NonNull
    View getView();

    /** 上拉加载 / 释放加载 / 正在加载 / 加载完成 等状态变化 */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
            @NonNull RefreshState newState);
}
