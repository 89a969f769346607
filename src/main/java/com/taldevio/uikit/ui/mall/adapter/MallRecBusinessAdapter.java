/*
 * Lists recommended businesses, each with logo, name, total commodity count and up to two
 * commodity preview images. Business entries arrive through refresh and are keyed by position,
 * while counts and preview lists arrive separately per business id through
 * refreshCommodityTotalCount, which finds the business's current row and redraws only that one.
 * Binding joins the two by reading the id from the positional entry and looking it up in the
 * id-keyed maps, so a row shows count 0 and no previews until its data arrives. Logo, name area
 * and previews forward a URL to the OnClickLinkListener.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;

import java.util.List;

/**
 * 推荐门店适配器
 */
public class MallRecBusinessAdapter extends RecyclerView.Adapter<MallRecBusinessAdapter.BusinessHolder> {
    private OnClickLinkListener listener;
    /**
     * Position to business; refresh fills keys 0 to n-1 so get(position) matches the adapter
     * position.
     */
    private final SparseArray<BusinessResp> businessMap = new SparseArray<>();
    /**
     * Keyed by business id, not position; refresh does not clear this or the count map, so their
     * data outlives a list refresh.
     */
    private final SparseArray<List<MallCommodityItemResp>> businessCommodityMap = new SparseArray<>();
    private final SparseIntArray commodityCountMap = new SparseIntArray();
    private final Context context;
    /**
     * Label text, read from a string resource at construction and replaced by refreshText.
     */
    private String numberOfCommodityModel;

    public MallRecBusinessAdapter(Context context) {
        this.context = context;
        numberOfCommodityModel = context.getString(R.string.number_of_commodity);
    }

    @NonNull
    @Override
    public BusinessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mall_rec_business, parent, false);
        return new BusinessHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessHolder holder, int position) {
        BusinessResp businessResp = businessMap.get(position);
        if (businessResp == null) {
            return;
        }
        holder.numberOfCommodityTV.setText(numberOfCommodityModel);
        // The logo and the more-commodities layout both open the business URL.
        GlideUtils.loadFix(context, businessResp.getShowLogoUrl(), 40, 40, 5, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.businessLogoIV);
        holder.businessLogoIV.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickLink(businessResp.getUrl());
            }
        });

        holder.businessNameTV.setText(businessResp.getBusinessName());
        holder.moreCommodityLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickLink(businessResp.getUrl());
            }
        });
        int businessId = businessResp.getId();
        // SparseIntArray.get returns 0 for a missing id, so the count shows "0" until
        // refreshCommodityTotalCount runs for this business.
        int commodityCount = commodityCountMap.get(businessId);
        holder.commodityCountTV.setText(String.valueOf(commodityCount));
        // Both previews are hidden and their click listeners removed first because the holder may
        // be recycled from a row that had previews; without this a business with fewer items would
        // show the old row's images.
        holder.recCommodity1IV.setVisibility(View.GONE);
        holder.recCommodity1IV.setOnClickListener(null);
        holder.recCommodity2IV.setVisibility(View.GONE);
        holder.recCommodity2IV.setOnClickListener(null);
        List<MallCommodityItemResp> commodityItemList = businessCommodityMap.get(businessId);
        // No list or an empty list leaves both previews hidden.
        if (commodityItemList == null || commodityItemList.isEmpty()) {
            return;
        }
        MallCommodityItemResp commodityItemResp = commodityItemList.get(0);
        GlideUtils.load(context, commodityItemResp.getCover(), 3, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, holder.recCommodity1IV);
        holder.recCommodity1IV.setVisibility(View.VISIBLE);
        holder.recCommodity1IV.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickLink(commodityItemResp.getUrl());
            }
        });
        // With one item only the first preview shows; items past the second are never displayed,
        // so a list of five shows images 1 and 2.
        if (commodityItemList.size() < 2) {
            return;
        }
        MallCommodityItemResp commodityItemResp2 = commodityItemList.get(1);
        GlideUtils.load(context, commodityItemResp2.getCover(), 3, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, holder.recCommodity2IV);
        holder.recCommodity2IV.setVisibility(View.VISIBLE);
        holder.recCommodity2IV.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickLink(commodityItemResp2.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return businessMap.size();
    }

    /**
     * Replaces the label text and redraws all rows.
     */
    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        this.numberOfCommodityModel = textSiteConfigResp.getTextNumberOfCommodity();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds position keys from the list and redraws; the id-keyed count and preview maps stay
     * untouched.
     */
    public void refresh(List<BusinessResp> list) {
        businessMap.clear();
        for (int i = 0; i < list.size(); i++) {
            businessMap.put(i, list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Data is stored even when the business is not listed yet, so it shows once that business
     * appears in a later refresh; -1 means there is no row to redraw.
     */
    public void refreshCommodityTotalCount(int businessId, int commodityTotalCount, List<MallCommodityItemResp> commodityItemList) {
        commodityCountMap.put(businessId, commodityTotalCount);
        businessCommodityMap.put(businessId, commodityItemList);
        int position = getPosition(businessId);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * Linear scan returning the first position whose business id matches, else -1. Example:
     * businesses with ids [7, 9] give getPosition(9) == 1.
     */
    private int getPosition(int id) {
        for (int i = 0; i < businessMap.size(); i++) {
            BusinessResp resp = businessMap.get(i);
            if (id == resp.getId()) {
                return i;
            }
        }
        return -1;
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the seven views of a business row, looked up once when the row is inflated.
     */
    static class BusinessHolder extends RecyclerView.ViewHolder {
        private final ImageView businessLogoIV;
        private final TextView businessNameTV;
        private final TextView commodityCountTV;
        private final TextView numberOfCommodityTV;
        private final LinearLayout moreCommodityLayout;
        private final ImageView recCommodity1IV;
        private final ImageView recCommodity2IV;

        BusinessHolder(@NonNull View itemView) {
            super(itemView);
            businessLogoIV = itemView.findViewById(R.id.iv_business_logo);
            businessNameTV = itemView.findViewById(R.id.tv_business_name);
            commodityCountTV = itemView.findViewById(R.id.tv_commodity_total_count);
            numberOfCommodityTV = itemView.findViewById(R.id.tv_number_of_commodity);
            moreCommodityLayout = itemView.findViewById(R.id.layout_more_commodity);
            recCommodity1IV = itemView.findViewById(R.id.iv_rec_commodity_1);
            recCommodity2IV = itemView.findViewById(R.id.iv_rec_commodity_2);
        }
    }
}
