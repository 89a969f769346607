/*
 * Lays out a row of channel businesses, each a logo and a name in a box sized so that three fit
 * across the screen, with negative margins pulling neighbours together. The box width is computed
 * once in the constructor from the display metrics. refresh replaces the list, and taps report the
 * business URL through the listener set by setOnClickItemListener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCChannelBusinessAdapter extends RecyclerView.Adapter<HomeCChannelBusinessAdapter.ChannelBusinessHolder>
        implements BaseRecyclerAdapter<BusinessResp> {

    private OnClickItemListener listener;

    private List<BusinessResp> channelBusinessList = new ArrayList<>();

    /**
     * Width in pixels for each item's business box; it stays 0 if no WindowManager is returned.
     */
    private int itemViewWidthPx = 0;

    private Context context;

    public HomeCChannelBusinessAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenW = metrics.widthPixels;
            // Subtracts 46dp of spacing from the screen width and splits the rest in three,
            // rounding down through integer division. With a 1080px-wide screen and dip2px(46)
            // returning 138, each box is (1080 - 138) / 3 = 314px.
            itemViewWidthPx = (screenW - DensityUtil.dip2px(context, 46)) / 3;
        }
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChannelBusinessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_channel_business, parent, false);
        return new ChannelBusinessHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelBusinessHolder holder, int position) {

        // The width is set on every bind so that recycled holders always match the computed size.
        ViewGroup.LayoutParams itemViewLayoutParams = holder.businessLayout.getLayoutParams();
        itemViewLayoutParams.width = itemViewWidthPx;
        holder.businessLayout.setLayoutParams(itemViewLayoutParams);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        // Inner items take a -20dp end margin to overlap the next item. The last item takes -2dp
        // at its end and the first -2dp at its start, so both outer edges get the same small
        // outward shift. In a list of one, that single item gets both -2dp margins.
        layoutParams.setMarginEnd(DensityUtil.dip2px(context, position == getItemCount() -1 ? -2 : -20));
        layoutParams.setMarginStart(DensityUtil.dip2px(context, position == 0 ? -2 : 0));
        holder.view.setLayoutParams(layoutParams);


        BusinessResp business = channelBusinessList.get(position);
        if (business == null) return;
        FrescoUtils.loadImage(business.getShowLogoUrl(), holder.coverIV);
        holder.nameIV.setText(business.getBusinessName());
        // The bound position and the business URL are sent with a second argument of 0.
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(position, 0, business.getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return channelBusinessList.size();
    }

    @Override
    public void refresh(List<BusinessResp> businessRespList) {

        // A null or empty list empties the adapter instead of failing, so the row shows nothing.
        if (businessRespList == null || businessRespList.isEmpty()) {
            channelBusinessList.clear();
            notifyDataSetChanged();
            return;
        }

        channelBusinessList.clear();
        channelBusinessList.addAll(businessRespList);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<BusinessResp, Boolean> tMap) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp resp) {

    }

    static class ChannelBusinessHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final FrameLayout businessLayout;
        private final SimpleDraweeView coverIV;
        private final TextView nameIV;

        ChannelBusinessHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            businessLayout = view.findViewById(R.id.layout_business);
            coverIV = view.findViewById(R.id.iv_cover);
            nameIV = view.findViewById(R.id.tv_name);
        }
    }
}
