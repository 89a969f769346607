/*
 * Shows goods entries in a RecyclerView: each row gets a cover image through GlideUtils plus a
 * title and price, and tapping a row passes its position and the entry's link to an optional
 * listener. Data only comes in through refresh, which replaces the whole backing list and redraws
 * every row. The listener field is read at click time, so it can be set before or after data
 * arrives.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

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
import com.taldevio.uikit.model.SVGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class SVGoodsAdapter extends RecyclerView.Adapter<SVGoodsAdapter.GoodsHolder>{

    /**
     * The adapter owns this list, and refresh copies entries into it rather than keeping the
     * caller's list.
     */
    private final List<SVGoodsInfo> mGoodsInfoList;
    private final Context mContext;
    private OnClickItemListener mListener;

    public SVGoodsAdapter(Context context) {
        mGoodsInfoList = new ArrayList<>();
        mContext = context;
    }

    @NonNull
    @Override
    public GoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclet_item_sv_goods, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsHolder holder, int position) {
        SVGoodsInfo info = mGoodsInfoList.get(position);
        // A null entry is skipped, so the recycled holder keeps whatever it last showed.
        if (info == null) {
            return;
        }
        GlideUtils.loadFix(mContext, info.getGoodsImageUrl(), 100, 100, 6, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, holder.goodsCoverIV);
        holder.titleTV.setText(info.getTitle());
        holder.priceTV.setText(info.getPrice());
        // The lambda captures this bind's position and entry, but it checks mListener only when
        // the row is clicked, so a listener set later still reaches rows that are already bound.
        holder.view.setOnClickListener(view ->{
            if (mListener != null) {
                // The second argument is always 0 here, and the payload is the entry's link.
                mListener.onClickItem(position, 0, info.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsInfoList.size();
    }
    /**
     * An empty list clears every row, and a null list makes addAll throw.
     */
    public void refresh(List<SVGoodsInfo> list) {
        mGoodsInfoList.clear();
        mGoodsInfoList.addAll(list);
        notifyDataSetChanged();
    }
    public void setOnClickGoodsListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView goodsCoverIV;
        private final TextView titleTV;
        private final TextView priceTV;
        GoodsHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            goodsCoverIV = view.findViewById(R.id.iv_goods_cover);
            titleTV = view.findViewById(R.id.tv_title);
            priceTV = view.findViewById(R.id.tv_price);
        }
    }
}
