/*
 * Lists flash-sale commodities, each with a Glide cover, a title, a special price with a
 * scaled-down currency symbol, and a struck-through original price. refresh replaces the whole
 * list and rebinds it. A tap hands the full item, not only its URL, to the listener.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时特惠商品列表适配器
 */

public class FlashSalesCommodityAdapter extends RecyclerView.Adapter<FlashSalesCommodityAdapter.CommodityHolder> {

    // 展示的商品列表
    private final List<MallCommodityItemResp> commodityList = new ArrayList<>();
    private final Context context;
    private OnClickItemListener listener;
    // 币种
    private final String currency;

    public FlashSalesCommodityAdapter(Context context) {
        this.context = context;
        ConfigCurrencyRealm realm = AppInfoUtils.getConfigCurrency(context);
        // Falls back to "¥" when no currency config is stored; read once at construction.
        this.currency = realm == null ? "¥" : realm.getSymbol();
    }

    @NonNull
    @Override
    public CommodityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mall_flash_sale_commodity, parent, false);
        return new CommodityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityHolder holder, int position) {
        // Null entries bind nothing and leave whatever the recycled holder showed.
        MallCommodityItemResp itemResp = commodityList.get(position);
        if (itemResp == null) {
            return;
        }

        // 标题
        holder.titleTV.setText(itemResp.getTitle());
        // 显示图片
        GlideUtils.loadFix(context, itemResp.getCover(), 120, 120, 5, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, holder.coverIV);
        // 特别价格
        String specialPriceStr = ResourceUtils.getString(context, R.string.resold_item_price, currency, itemResp.getSpecialPrice());
        // The first span shrinks index 0, the symbol, to 72% and the second shrinks index 1 to
        // 20%; unlike the category grid, the decimals keep full size. The formatted string must be
        // at least two characters long for these ranges.
        SpannableString specialPriceSpan = new SpannableString(specialPriceStr);
        // 币种符号
        specialPriceSpan.setSpan(new RelativeSizeSpan(0.7222f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 符号后的间隔
        specialPriceSpan.setSpan(new RelativeSizeSpan(0.20f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.specialPriceTV.setText(specialPriceSpan);
        // 原价
        holder.originalPriceTV.setText(itemResp.getOriginalPrice());

        // 打开详情
        holder.view.setOnClickListener(v -> {
            // Passes the whole item, with type 0 and the bind-time position.
            if (this.listener != null) {
                this.listener.onClickItem(position, 0, itemResp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return commodityList.size();
    }

    /**
     * 设置限时特惠数据
     */
    public void refresh(List<MallCommodityItemResp> commodityList) {
        this.commodityList.clear();
        this.commodityList.addAll(commodityList);
        // Full rebind, since the old and new lists may differ at any position.
        notifyDataSetChanged();
    }

    /**
     * 商品点击事件
     */
    public void setOnClickCommodityListener(OnClickItemListener<MallCommodityItemResp> listener) {
        this.listener = listener;
    }

    static class CommodityHolder extends RecyclerView.ViewHolder {

        private final View view;

        // 商品封面图片
        private final ImageView coverIV;

        // 标题
        private final TextView titleTV;

        // 特别优惠价格
        private final TextView specialPriceTV;

        // 原价
        private final TextView originalPriceTV;

        /**
         * @param view 渲染view
         */
        CommodityHolder(@NonNull View view) {
            super(view);
            this.view = view;
            this.coverIV = this.view.findViewById(R.id.iv_goods_cover);
            this.titleTV = this.view.findViewById(R.id.tv_goods_name);
            this.specialPriceTV = this.view.findViewById(R.id.tv_special_price);
            this.originalPriceTV = this.view.findViewById(R.id.tv_original_price);
            // setFlags replaces the paint's flags with only strike-through and anti-alias, so
            // every original price in this holder is drawn crossed out.
            this.originalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
