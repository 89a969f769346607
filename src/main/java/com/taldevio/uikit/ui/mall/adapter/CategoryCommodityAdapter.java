/*
 * Binds commodity items into grid cells that show a Fresco cover, a title, a price with a
 * scaled-down currency symbol and decimals, and a sales line. Items live in commodityList, which
 * refresh replaces and loadMore extends; refreshText swaps the sales template used at bind time.
 * Clicks report the bound position and the item URL to the listener.
 */
package com.taldevio.uikit.ui.mall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品适配器
 */

public class CategoryCommodityAdapter extends RecyclerView.Adapter<CategoryCommodityAdapter.CategoryCommodityHolder> {

    /**
     * Backing list; each index equals the adapter position.
     */
    private final List<MallCommodityItemResp> commodityList = new ArrayList<>();
    private final Context context;
    private OnClickItemListener listener;
    // 销量文本模板
    private String commoditySalesModel;
    // 币种
    private final String currency;

    public CategoryCommodityAdapter(Context context) {
        this.context = context;
        // Default sales template from resources; refreshText may replace it with site text, and
        // binding formats it with each item's sales value.
        this.commoditySalesModel = ResourceUtils.getString(context, R.string.mall_rank_commodity_sales);
        ConfigCurrencyRealm realm = AppInfoUtils.getConfigCurrency(context);
        // Currency symbol from the app config, or "¥" when none is stored; read once, so a later
        // config change needs a new adapter.
        this.currency = realm == null ? "¥" : realm.getSymbol();
    }

    @NonNull
    @Override
    public CategoryCommodityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mall_category_commodity, parent, false);
        return new CategoryCommodityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryCommodityHolder holder, int position) {
        MallCommodityItemResp commodityItemResp = commodityList.get(position);
        if (commodityItemResp == null) {
            return;
        }

        // 封面
        FrescoUtils.loadImage(commodityItemResp.getCover(), holder.coverIV);
        holder.titleTV.setText(commodityItemResp.getTitle());
        // The spans below assume the formatted price has the symbol at index 0, one separator at
        // index 1 and a '.' before the decimals. For text shaped like "¥ 12.50", the symbol is
        // drawn at 72%, the space at 20% and ".50" (indices 4 to 7) at about 78% of normal size.
        String priceStr = ResourceUtils.getString(context, R.string.resold_item_price, currency, commodityItemResp.getSpecialPrice());
        SpannableString priceSpan = new SpannableString(priceStr);
        // 币种符号
        priceSpan.setSpan(new RelativeSizeSpan(0.7222f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 符号后的间隔
        priceSpan.setSpan(new RelativeSizeSpan(0.20f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 小数部分
        priceSpan.setSpan(new RelativeSizeSpan(0.7778f), priceStr.indexOf("."), priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceTV.setText(priceSpan);
        // Uses whichever template is current, so text set by refreshText shows in rows bound after
        // its notifyDataSetChanged.
        holder.salesTV.setText(String.format(commoditySalesModel, commodityItemResp.getSales()));

        // 打开详情
        holder.view.setOnClickListener(v -> {
            if (listener != null) {
                // position is the one captured at bind time, and the type argument is always 0
                // here.
                listener.onClickItem(position, 0, commodityItemResp.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return commodityList.size();
    }

    /**
     * 刷新文本
     */
    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        // The argument must be non-null; the fragment checks this before calling.
        // notifyDataSetChanged rebinds every row so the visible sales lines pick up the new
        // template.
        this.commoditySalesModel = textSiteConfigResp.getTextNumberOfCommoditySales();
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void refresh(List<MallCommodityItemResp> newsList) {
        // newsList must be non-null, since addAll rejects null; only the insertion of the new
        // range is notified.
        commodityList.clear();
        commodityList.addAll(newsList);
        notifyItemRangeInserted(0, newsList.size());
    }

    /**
     * 加载更多
     */
    public void loadMore(List<MallCommodityItemResp> newsList) {
        // New items go after the existing ones: with 10 items and 6 new, positions 10 to 15 are
        // reported as inserted.
        int start = commodityList.size();
        commodityList.addAll(newsList);
        notifyItemRangeInserted(start, newsList.size());
    }

    /**
     * 商品点击事件
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    static class CategoryCommodityHolder extends RecyclerView.ViewHolder {

        /**
         * Row root, also used as the click target.
         */
        private final View view;

        // 商品封面图片
        private final SimpleDraweeView coverIV;

        // 标题
        private final TextView titleTV;

        // 价格
        private final TextView priceTV;

        // 销量
        private final TextView salesTV;

        /**
         * @param view 渲染view
         */
        CategoryCommodityHolder(@NonNull View view) {
            super(view);
            this.view = view;
            this.coverIV = this.view.findViewById(R.id.iv_commodity_cover);
            this.titleTV = this.view.findViewById(R.id.tv_commodity_title);
            this.priceTV = this.view.findViewById(R.id.tv_price);
            this.salesTV = this.view.findViewById(R.id.tv_sales);
        }
    }
}
