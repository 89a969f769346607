/*
 * Shows recommended group-buy commodities with paging: refresh replaces the list and loadMore
 * appends a page with ranged notifications. Each row binds the cover, title, a large special
 * price, a struck-through original price, a formatted group count and the purchase label. A click
 * passes the item's URL to the OnClickLinkListener. Both text templates start from string
 * resources, and refreshText can swap them and rebind all rows.
 */
package com.taldevio.uikit.ui.tuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendTuanAdapter extends RecyclerView.Adapter<RecommendTuanAdapter.RecommendTuanHolder>
	implements BaseRecyclerAdapter<TuanCommodityItemResp> {

	/**
	 * Holds the application context rather than the one passed in. The templates and currency are
	 * read from the passed context in the constructor.
	 */
	private Context context;

	/**
	 * Format template that receives the item's group count through String.format.
	 */
	private String hasTuanCountModel;

	private String gopurchaseModel;

	private List<TuanCommodityItemResp> commodityList = new ArrayList<>();

	private OnClickLinkListener listener;

	/**
	 * Configured currency symbol, or ¥ when none is configured.
	 */
	private final String currency;

	public RecommendTuanAdapter(Context context) {
		this.context = context.getApplicationContext();
		this.hasTuanCountModel = context.getString(R.string.has_tuan_count);
		this.gopurchaseModel = context.getString(R.string.go_purchase);
		ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
		currency = configCurrency == null ? "¥" : configCurrency.getSymbol();
	}

	@NonNull
	@Override
	public RecommendTuanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_recommend_tuan, parent, false);
		return new RecommendTuanHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecommendTuanHolder holder, final int position) {
		final TuanCommodityItemResp item = commodityList.get(position);
		// A null entry skips binding, leaving the recycled row's previous content.
		if (item == null) {
			return;
		}
		FrescoUtils.loadImage(item.getCover(), holder.coverIV);
		holder.titleTV.setText(item.getTitle());
		String specialPriceStr =
			ResourceUtils.getString(context, R.string.resold_item_price, currency, item.getSpecialPrice());
		SpannableString specialPriceSP = new SpannableString(specialPriceStr);
		// Shrinks the first character of the formatted special price to two thirds and the second
		// to half of the text size.
		specialPriceSP.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		specialPriceSP.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.specialPriceTV.setText(specialPriceSP);
		String originalPriceStr =
			ResourceUtils.getString(context, R.string.resold_item_price, currency, item.getOriginalPrice());
		SpannableString originalPriceSP = new SpannableString(originalPriceStr);
		// A relative size of zero draws the second character at no size, so only the other
		// characters of the original price show.
		originalPriceSP.setSpan(new RelativeSizeSpan(0F), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.originalPriceTV.setText(originalPriceSP);
		// getTuanCount fills the template's first format specifier.
		holder.hasTuanCountTV.setText(String.format(hasTuanCountModel, item.getTuanCount()));
		holder.goPurchaseTV.setText(gopurchaseModel);
		holder.view.setOnClickListener(view -> {
			if (null != listener) {
				// Reads the URL from the item captured at bind time. With no listener set, the
				// click is dropped.
				listener.onClickLink(item.getUrl());
			}
		});
	}

	@Override
	public int getItemCount() {
		return commodityList.size();
	}

	@Override
	public void refresh(List<TuanCommodityItemResp> list) {
		commodityList.clear();
		// Unlike loadMore, this discards the old entries and rebinds every row.
		commodityList.addAll(list);
		notifyDataSetChanged();
	}

	public void loadMore(List<TuanCommodityItemResp> list) {
		int start = commodityList.size();
		// Records the size before appending, rebinds the last two existing rows, then reports the
		// new rows as inserted after them. For example, 10 rows plus 5 new items rebinds rows 8
		// and 9 and inserts rows 10 to 14.
		notifyItemRangeChanged(start - 2, 2);
		commodityList.addAll(list);
		notifyItemRangeInserted(start, list.size());
	}

	@Override
	public void refresh(Map<TuanCommodityItemResp, Boolean> map) {

	}

	@Override
	public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
		// Replaces both templates and rebinds all rows so the new text appears.
		hasTuanCountModel = textSiteConfigResp.getTextHasTuanCount();
		gopurchaseModel = textSiteConfigResp.getTextGoPurchase();
		notifyDataSetChanged();
	}

	public void setOnClickLinkListener(OnClickLinkListener listener) {
		this.listener = listener;
	}

	static class RecommendTuanHolder extends RecyclerView.ViewHolder {

		private final View view;

		private final SimpleDraweeView coverIV;

		private final TextView titleTV;

		private final TextView specialPriceTV;

		private final TextView originalPriceTV;

		private final TextView hasTuanCountTV;

		private final TextView goPurchaseTV;

		RecommendTuanHolder(@NonNull View itemView) {
			super(itemView);
			view = itemView;
			coverIV = view.findViewById(R.id.iv_commodity_cover);
			titleTV = view.findViewById(R.id.tv_commodity_title);
			specialPriceTV = view.findViewById(R.id.tv_special_price);
			originalPriceTV = view.findViewById(R.id.tv_original_price);
			// 给tv加横线
			originalPriceTV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			hasTuanCountTV = view.findViewById(R.id.tv_has_tuan_count);
			goPurchaseTV = view.findViewById(R.id.tv_go_purchase);
		}
	}
}
