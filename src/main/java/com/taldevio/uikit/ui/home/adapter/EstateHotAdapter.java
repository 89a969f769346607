/*
 * Binds hot estate entries to rows that show an image, full-view and sand-table tags, a video
 * marker, a name, a sale-state label, a price with unit text and a phone number. The constructor
 * loads the label strings and builds the unit text from the configured currency; refreshText swaps
 * those strings and refresh swaps the data, and each of them redraws every row. A row tap calls
 * the shared OnClickItemListener with the position, 0 and the entry's url.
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

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateHotInfo;

import java.util.ArrayList;
import java.util.List;

public class EstateHotAdapter extends RecyclerView.Adapter<EstateHotAdapter.EstateHotViewHolder> {

    private String mForSaleModel;
    private String mOnSaleModel;
    private String mOutOfSaleModel;
    private String mEndSaleModel;
    /**
     * Text for the full-view tag; it is written into the tag at bind time, so a refreshText change
     * shows on the next redraw.
     */
    private String mFullViewModel;
    private String mSandTableModel;
    private String mPhoneModel;
    private String mEstateUnitModel;
    /**
     * Fixed at construction; refreshText does not change it.
     */
    private final String currency;

    private final Context mContext;
    /**
     * Owned by the adapter and filled only by refresh, which copies the given items.
     */
    private final List<EstateHotInfo> mEstateRecommendList = new ArrayList<>();

    /**
     * Optional; while null, row taps do nothing, since the lambda checks it at tap time.
     */
    private OnClickItemListener mListener;


    public EstateHotAdapter(Context context) {
        this.mContext = context;

        // 从字段中获值显示
        this.mForSaleModel = this.mContext.getString(R.string.for_sale);
        this.mOnSaleModel = this.mContext.getString(R.string.on_sale);
        this.mOutOfSaleModel = this.mContext.getString(R.string.out_of_sale);
        this.mEndSaleModel = this.mContext.getString(R.string.end_sale);
        this.mFullViewModel = this.mContext.getString(R.string.full_view);
        this.mSandTableModel = this.mContext.getString(R.string.sand_table);
        this.mPhoneModel = this.mContext.getString(R.string.phone);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        // When no currency config is returned, a fixed fallback string is used in place of the
        // config's short name.
        currency = (configCurrency == null) ? "元" : configCurrency.getShortName();
        // Fills the estate_unit resource with the currency, so the stored text already contains
        // it.
        this.mEstateUnitModel = ResourceUtils.getString(this.mContext, R.string.estate_unit, currency);
    }

    @NonNull
    @Override
    public EstateHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.recycler_item_estate_hot, parent, false);
        return new EstateHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateHotViewHolder holder, int position) {
        EstateHotInfo info = this.mEstateRecommendList.get(position);
        // A null entry returns before any view or click listener is set, leaving the row as it
        // was.
        if (info == null) return;
        // 展示图
        GlideUtils.load(this.mContext, info.getHotShowUrl(), 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, holder.mEstateShowIV);
        // 全景图标
        if (info.isFullView()) {
            // Unlike the building adapter, the tag text is also set here from the stored string,
            // so refreshText can relabel the tag.
            holder.mFullViewLabelTV.setText(this.mFullViewModel);
            holder.mFullViewLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mFullViewLabelTV.setVisibility(View.GONE);
        }
        // 沙盘图标
        if (info.isSandTable()) {
            holder.mSandTableLabelTV.setText(this.mSandTableModel);
            holder.mSandTableLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mSandTableLabelTV.setVisibility(View.GONE);
        }
        // 视频图标
        if (info.isShowVideo()) {
            // Both branches set visibility because rows are reused, so no earlier item's marker
            // carries over.
            holder.mEstateVideoIV.setVisibility(View.VISIBLE);
        } else {
            holder.mEstateVideoIV.setVisibility(View.GONE);
        }
        // 楼盘名称
        holder.mEstateNameTV.setText(info.getTitle());
        // 在售标识
        if (info.getSaleState() == 0) {
            // Sale states map to labels: 0 for-sale, 1 on-sale with grey text, 2 end-sale, 3
            // out-of-sale, each with its own background drawable; any other value leaves the label
            // untouched.
            holder.mEstateStateTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_for_sale));
            holder.mEstateStateTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_ffffff));
            holder.mEstateStateTV.setText(this.mForSaleModel);
        } else if (info.getSaleState() == 1) {
            holder.mEstateStateTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_on_sale));
            holder.mEstateStateTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_a0a0a0));
            holder.mEstateStateTV.setText(this.mOnSaleModel);
        } else if (info.getSaleState() == 2) {
            holder.mEstateStateTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_end_sale));
            holder.mEstateStateTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_ffffff));
            holder.mEstateStateTV.setText(this.mEndSaleModel);
        } else if (info.getSaleState() == 3) {
            holder.mEstateStateTV.setBackground(ResourceUtils.getDrawable(this.mContext, R.drawable.shape_label_out_of_sale));
            holder.mEstateStateTV.setTextColor(ResourceUtils.getColor(this.mContext, R.color.color_ffffff));
            holder.mEstateStateTV.setText(this.mOutOfSaleModel);
        }
        // 价格
        holder.mUnitPriceTV.setText(String.valueOf(info.getPrice()));
        // The unit text goes through String.format with the currency each time a row is bound.
        holder.mEstateUnitTV.setText(String.format(this.mEstateUnitModel, this.currency));
        // 电话
        holder.mPhoneTV.setText(info.getPhone());
        // 点击事件
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Sends the position captured at bind time, 0 and the entry's url; for example, a
                // tap on the first row reports 0, 0 and that entry's url.
                mListener.onClickItem(position, 0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mEstateRecommendList.size();
    }

    /**
     * Typed with String here to match the url passed as the third click argument.
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.mListener = listener;
    }

    /**
     * Replaces all eight strings, then redraws every row; the unit text is stored exactly as
     * given, without the currency step the constructor applies, and currency stays as it was.
     */
    public void refreshText(String forSaleModel,
                            String onSaleModel,
                            String outOfSaleModel,
                            String endSaleModel,
                            String fullViewModel,
                            String sandTableModel,
                            String phoneModel,
                            String estateUnitModel) {
        this.mForSaleModel = forSaleModel;
        this.mOnSaleModel = onSaleModel;
        this.mOutOfSaleModel = outOfSaleModel;
        this.mEndSaleModel = endSaleModel;
        this.mFullViewModel = fullViewModel;
        this.mSandTableModel = sandTableModel;
        this.mPhoneModel = phoneModel;
        this.mEstateUnitModel = estateUnitModel;
        notifyDataSetChanged();
    }

    /**
     * The argument must not be null, since addAll throws on null; an empty list clears all rows.
     */
    public void refresh(List<EstateHotInfo> estateRecommendInfoList) {
        this.mEstateRecommendList.clear();
        this.mEstateRecommendList.addAll(estateRecommendInfoList);
        notifyDataSetChanged();
    }

    /**
     * Caches every child view lookup once per inflated row, so binding does no view searches.
     */
    static class EstateHotViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView mEstateShowIV;
        private final TextView mFullViewLabelTV;
        private final TextView mSandTableLabelTV;
        private final ImageView mEstateVideoIV;
        private final TextView mEstateNameTV;
        private final TextView mEstateStateTV;
        private final TextView mUnitPriceTV;
        private final TextView mEstateUnitTV;
        private final TextView mPhoneTV;
        EstateHotViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mEstateShowIV = this.mView.findViewById(R.id.iv_estate_show);
            this.mFullViewLabelTV = this.mView.findViewById(R.id.tv_label_full_view);
            this.mSandTableLabelTV = this.mView.findViewById(R.id.tv_label_sand_table);
            this.mEstateVideoIV = this.mView.findViewById(R.id.iv_estate_video);
            this.mEstateNameTV = this.mView.findViewById(R.id.tv_estate_name);
            this.mEstateStateTV = this.mView.findViewById(R.id.tv_estate_state);
            this.mUnitPriceTV = this.mView.findViewById(R.id.tv_estate_unit_price);
            this.mPhoneTV = this.mView.findViewById(R.id.tv_estate_phone);
            this.mEstateUnitTV = this.mView.findViewById((R.id.tv_text_etsate_unit));
        }
    }

}
