/*
 * Click callback that passes the row and column position together with the item's data.
 */
package com.taldevio.uikit.common.eventListener;

/**
 * 点击
 *
 */
public interface OnClickItemListener<TData> {
    void onClickItem(int row, int column, TData data);
}
