/*
 * Shows a list of convenience tools in a RecyclerView, each row holding a tool name and an icon
 * loaded through GlideUtils from a resource id. Data enters only through refresh, which copies the
 * given items into the adapter's own list and redraws every row. A tap on a row reports only its
 * position to the listener set by setOnClickToolListener, so the receiver has to map that position
 * back to a tool itself.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.ConvenienceTool;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceToolsAdapter extends RecyclerView.Adapter<ConvenienceToolsAdapter.ConvenienceToolsViewHolder> {

    /**
     * Optional; while null, row taps do nothing. The click lambda reads this field at tap time, so
     * it can be set before or after refresh.
     */
    private OnClickItemListener mOnClickToolListener;

    private final Context mContext;
    /**
     * Owned by the adapter: refresh copies into it instead of keeping the caller's list, so later
     * changes to that list are not seen until refresh runs again.
     */
    private final List<ConvenienceTool> mConvenienceToolList = new ArrayList<>();

    public ConvenienceToolsAdapter(Context context) {
        this.mContext = context;
    }

    static class ConvenienceToolsViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mToolNameTV;
        private final ImageView mToolIconIV;

        ConvenienceToolsViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mToolNameTV = this.mView.findViewById(R.id.tv_tool_name);
            this.mToolIconIV = this.mView.findViewById(R.id.iv_tool_icon);
        }
    }

    @NonNull
    @Override
    public ConvenienceToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.recycler_item_convenience_tools, parent, false);
        return new ConvenienceToolsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConvenienceToolsViewHolder holder, int position) {
        ConvenienceTool tool = this.mConvenienceToolList.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (tool == null) return;
        holder.mToolNameTV.setText(tool.getToolName());
        GlideUtils.load(this.mContext, tool.getToolResId(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mToolIconIV);
        holder.mView.setOnClickListener(v -> {
            if (null != mOnClickToolListener) {
                // Sends the position captured when the row was bound, with 0 and null as the other
                // two arguments; for example, a tap on the third row reports 2.
                mOnClickToolListener.onClickItem(position, 0, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mConvenienceToolList.size();
    }

    public void setOnClickToolListener(OnClickItemListener onClickToolListener) {
        this.mOnClickToolListener = onClickToolListener;
    }

    /**
     * The argument must not be null, since addAll throws on null; an empty list clears every row.
     */
    public void refresh(List<ConvenienceTool> convenienceToolList) {
        this.mConvenienceToolList.clear();
        this.mConvenienceToolList.addAll(convenienceToolList);
        notifyDataSetChanged();
    }

}
