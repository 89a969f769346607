/*
 * Binds a list of VideoFilter items into cells with a circular thumbnail, a name and a selection
 * marker. refresh replaces the whole list. A click on a cell runs selectFilter, which moves the
 * selection flag from the last selected index to the clicked one and redraws both cells. The click
 * is then reported to the optional listener. The selected index is kept in lastFilterIndex, apart
 * from the flags stored in the items.
 */
package com.taldevio.uikit.ui.dynamic.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.VideoFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private final Context mContext;
    private final List<VideoFilter> mFilterList = new ArrayList<>();
    private OnClickItemListener<VideoFilter> listener;
    /**
     * This index starts at 0. refresh neither resets it nor reads the items' flags, so after a
     * refresh it still points at the old index.
     */
    private int lastFilterIndex = 0;

    public FilterAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        VideoFilter filter = mFilterList.get(position);
        if (filter == null) {
            return;
        }
        // 加载滤镜图片
        Drawable bg = ResourceUtils.getDrawable(mContext, filter.getFilterDrawableRes());
        // The thumbnail is loaded as a 56 by 56 circle. The no-image placeholder is used while it
        // loads or when it fails.
        GlideUtils.loadCircle(mContext, bg, 56, 56, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mFilterIV);

        holder.mFilterNameTV.setText(filter.getFilterName());

        // 是否选中
        if (filter.isFilterSelect()) {
            holder.mFilterSelectIV.setVisibility(View.VISIBLE);
        } else {
            holder.mFilterSelectIV.setVisibility(View.GONE);
        }
        holder.mView.setOnClickListener(v -> {
            // The position is captured at bind time. For example, clicking index 3 while
            // lastFilterIndex is 0 clears item 0, selects item 3 and stores 3. The listener then
            // gets position 3 with 0 as its second argument.
            selectFilter(position);
            if (listener != null) {
                listener.onClickItem(position, 0, filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    public void refresh(List<VideoFilter> data) {
        mFilterList.clear();
        mFilterList.addAll(data);
        notifyDataSetChanged();
    }

    void selectFilter(int position) {
        // Clicking the cell that is already selected changes nothing here, but the listener is
        // still called.
        if (position == lastFilterIndex) {
            return;
        }
        // lastFilterIndex must still be inside the current list, or get() throws. Only that old
        // cell and the new one are redrawn, not the whole list.
        mFilterList.get(lastFilterIndex).setFilterSelect(false);
        notifyItemChanged(lastFilterIndex);
        mFilterList.get(position).setFilterSelect(true);
        notifyItemChanged(position);
        lastFilterIndex = position;
    }

    public void setListener(OnClickItemListener<VideoFilter> listener) {
        this.listener = listener;
    }

    /**
     * Finds the cell's views once, when the holder is created. mView is the whole cell and
     * receives the click listener.
     */
    static class FilterViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mFilterIV;
        private final TextView mFilterNameTV;
        private final ImageView mFilterSelectIV;
        private final View mView;

        FilterViewHolder(View view) {
            super(view);
            mView = view;
            mFilterIV = mView.findViewById(R.id.iv_filter);
            mFilterNameTV = mView.findViewById(R.id.tv_filter);
            mFilterSelectIV = mView.findViewById(R.id.iv_filter_select);
        }
    }
}
