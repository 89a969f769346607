/*
 * Layout manager for the chat list that reports item insertions and updates to one registered
 * listener. Insertions that reach the end of the list are reported with the last position, so the
 * caller can scroll to the bottom, while insertions above that are not reported. Updates are
 * reported as an inclusive position range.
 */
package com.taldevio.uikit.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ChatLayoutManager extends LinearLayoutManager {

    private OnItemsChangeListener listener;

    public ChatLayoutManager(Context context) {
        super(context);
    }

    public ChatLayoutManager(Context context,
                             int orientation,
                             boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ChatLayoutManager(Context context,
                             AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        // 只在末尾加入（新消息、第一页历史）时滚到底；顶部插入更早的历史时保持位置
        if (listener != null && positionStart + itemCount >= getItemCount()) {
            listener.onItemsAdded(getItemCount() - 1);
        }
    }

    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        if (listener != null) {
            // Turns the count into an inclusive end: an update of 2 items at 5 reports 5 to 6.
            listener.onItemsChanged(positionStart, positionStart + itemCount - 1);
        }
    }

    /**
     * Replaces any previous listener, since only one is kept; passing null stops the callbacks.
     */
    void addOnItemsChangeListener(OnItemsChangeListener l) {
        listener = l;
    }

    public interface OnItemsChangeListener {
        void onItemsAdded(int endPosition);

        void onItemsChanged(int startPosition, int endPosition);
    }
}
