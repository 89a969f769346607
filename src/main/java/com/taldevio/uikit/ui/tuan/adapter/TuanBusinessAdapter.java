/*
 * Renders a list of businesses, each row showing a name, a star rating or a no-rating label, the
 * address, the distance, a count line and, when the first voucher has both prices, a ticket line.
 * Text templates come from string resources in the constructor, and refreshText can later swap two
 * of them and redraw every row so the new text shows. refresh(List) replaces the data. A tap hands
 * the row's URL to the listener set by setOnClickItemListener.
 */
package com.taldevio.uikit.ui.tuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanBusinessResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuanBusinessAdapter extends RecyclerView.Adapter<TuanBusinessAdapter.BusinessHolder> implements BaseRecyclerAdapter<TuanBusinessResp> {
    private Context context;
    private List<TuanBusinessResp> tuanBusinessList = new ArrayList<>();
    private OnClickItemListener<String> listener;
    /**
     * Format template taking one argument, the business's count; refreshText may replace it.
     */
    private String tuanCountModel;
    /**
     * Format template taking the ticket price first and the market price second; only the
     * constructor sets it.
     */
    private String voucherModel;
    /**
     * Label text shown beside the voucher content; refreshText may replace it.
     */
    private String ticketModel;

    public TuanBusinessAdapter(Context context) {
        this.context = context;
        tuanCountModel = context.getString(R.string.tuan_count);
        ticketModel = context.getString(R.string.ticket);
        voucherModel = context.getString(R.string.voucher_content);
    }

    @NonNull
    @Override
    public BusinessHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_tuan_business, viewGroup, false);
        return new BusinessHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessHolder holder, int position) {
        // A null entry returns before any view is touched, so the recycled row keeps its previous
        // content.
        TuanBusinessResp response = tuanBusinessList.get(position);
        if (response == null) {
            return;
        }
        holder.businessNameTV.setText(response.getName());
        //星级
        if (response.getRating() <= 0) {
            holder.rating.setVisibility(View.GONE);
            holder.noRatingTV.setVisibility(View.VISIBLE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.noRatingTV.setVisibility(View.GONE);
            holder.rating.setRating(response.getRating());
        }
        holder.addressTV.setText(response.getAddress());
        holder.distanceTV.setText(response.getDistance());

        //凭证
        if (response.getVouchers() != null && !response.getVouchers().isEmpty()) {
            // Only the first voucher is ever shown, however many the business has.
            TuanBusinessResp.Voucher voucher = response.getVouchers().get(0);
            // Both prices must be non-empty. For example, ticket price "50" and market price "80"
            // produce String.format(voucherModel, "50", "80").
            if (voucherModel != null && !TextUtils.isEmpty(voucher.getMarketPrice()) && !TextUtils.isEmpty(voucher.getTicketPrice())) {
                holder.ticketLayout.setVisibility(View.VISIBLE);
                holder.ticketTV.setText(ticketModel);
                holder.ticketContentTV.setText(String.format(voucherModel, voucher.getTicketPrice(), voucher.getMarketPrice()));
            } else {
                // INVISIBLE rather than GONE keeps the ticket area's space in the row layout.
                holder.ticketLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ticketLayout.setVisibility(View.INVISIBLE);
        }
        //团购数量
        holder.tuanCountTV.setText(String.format(tuanCountModel, response.getTuanCount()));
        // Loads the cover into the logo view with fixed size and corner arguments, center-crop
        // scaling and img_holder_no_image as the drawable argument.
        GlideUtils.loadFix(context, response.getCover(), 100, 100, 5, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image,
                holder.logoIV);

        // The handler captures this binding's position and response, and checks the listener only
        // when tapped.
        holder.view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickItem(position, 0, response.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tuanBusinessList.size();
    }

    static class BusinessHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView logoIV;
        private final TextView businessNameTV;
        private final SimpleRatingBar rating;
        private final TextView noRatingTV;
        private final TextView tuanCountTV;
        private final TextView ticketContentTV;
        private final FrameLayout ticketLayout;
        private final TextView ticketTV;
        private final TextView addressTV;
        private final TextView distanceTV;

        BusinessHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            logoIV = view.findViewById(R.id.iv_business_logo);
            businessNameTV = view.findViewById(R.id.tv_business_name);
            rating = view.findViewById(R.id.rating);
            noRatingTV = view.findViewById(R.id.tv_no_rating);
            tuanCountTV = view.findViewById(R.id.tv_tuan_count);
            ticketTV = view.findViewById(R.id.tv_ticket);
            ticketContentTV = view.findViewById(R.id.tv_ticket_content);
            ticketLayout = view.findViewById(R.id.layout_ticket);
            addressTV = view.findViewById(R.id.tv_address);
            distanceTV = view.findViewById(R.id.tv_distance);
        }
    }


    @Override
    public void refresh(Map<TuanBusinessResp, Boolean> dataMap) {

    }

    /**
     * Copies the entries in order into the adapter's own list and redraws every row; a null
     * argument throws after the list is cleared.
     */
    @Override
    public void refresh(List<TuanBusinessResp> dataMap) {
        tuanBusinessList.clear();
        tuanBusinessList.addAll(dataMap);
        this.notifyDataSetChanged();
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp multiLanguageText) {
        tuanCountModel = multiLanguageText.getTextTuanCount();
        ticketModel = multiLanguageText.getTextTicket();
        this.notifyDataSetChanged();
    }

    /**
     * May be called at any time, because click handlers read this field only when a row is tapped.
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }
}
