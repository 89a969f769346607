/*
 * Lists hot group-buy commodities, one row per item, with no cap and no extra rows. refresh
 * replaces the list. onBindViewHolder fills the cover, title, group price, struck-through price,
 * formatted group count and open-group label. A row click hands the item's URL to the
 * OnClickLinkListener. The two text templates come from string resources at construction, and
 * refreshText can replace them and rebind every row.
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

public class HotGroupTuanAdapter extends RecyclerView.Adapter<HotGroupTuanAdapter.GroupTuanHolder>
	implements BaseRecyclerAdapter<TuanCommodityItemResp> {

	/**
	 * Holds the application context rather than the one passed in. The string templates and
	 * currency are still read from the passed context during construction.
	 */
	private Context context;

	/**
	 * Format template that receives the item's group count through String.format.
	 */
	private String beingTuanCountModel;

	private String openTuanModel;

	private List<TuanCommodityItemResp> commodityList = new ArrayList<>();

	private OnClickLinkListener listener;

	/**
	 * Configured currency symbol, or ¥ when none is configured.
	 */
	private final String currency;

	public HotGroupTuanAdapter(Context context) {
		this.context = context.getApplicationContext();
		this.beingTuanCountModel = context.getString(R.string.being_tuan_count);
		this.openTuanModel = context.getString(R.string.open_tuan);
		ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
		currency = configCurrency == null ? "¥" : configCurrency.getSymbol();
	}

	@NonNull
	@Override
	public GroupTuanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_group_tuan, parent, false);
		return new GroupTuanHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull GroupTuanHolder holder, final int position) {
		final TuanCommodityItemResp item = commodityList.get(position);
		// A null entry skips binding, leaving the recycled row's previous content.
		if (item == null) {
			return;
		}
		FrescoUtils.loadImage(item.getCover(), holder.coverIV);
		holder.titleTV.setText(item.getTitle());
		String tuanPriceStr = ResourceUtils.getString(context, R.string.resold_item_price, currency, item.getTuanPrice());
		SpannableString tuanPriceSP = new SpannableString(tuanPriceStr);
		// The first character is drawn at two thirds of the text size and the second at half.
		tuanPriceSP.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tuanPriceSP.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.tuanPriceTV.setText(tuanPriceSP);
		String originalPriceStr =
			ResourceUtils.getString(context, R.string.resold_item_price, currency, item.getSpecialPrice());
		SpannableString originalPriceSP = new SpannableString(originalPriceStr);
		// A relative size of zero draws the second character at no size, so only the other
		// characters of the formatted price show.
		originalPriceSP.setSpan(new RelativeSizeSpan(0F), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.originalPriceTV.setText(originalPriceSP);
		// getTuanCount fills the template's first format specifier.
		holder.beingTuanCountTV.setText(String.format(beingTuanCountModel, item.getTuanCount()));
		holder.view.setOnClickListener(view -> {
			if (null != listener) {
				// Reads the URL from the item captured at bind time. With no listener set, the
				// click is dropped.
				listener.onClickLink(item.getUrl());
			}
		});
		holder.openTuanTV.setText(openTuanModel);
	}

	@Override
	public int getItemCount() {
		return commodityList.size();
	}

	@Override
	public void refresh(List<TuanCommodityItemResp> list) {
		commodityList.clear();
		// Copies the entries into the adapter's own list. The argument must be non-null.
		commodityList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void refresh(Map<TuanCommodityItemResp, Boolean> map) {

	}

	@Override
	public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
		// Replaces both templates and rebinds all rows so the new text appears.
		beingTuanCountModel = textSiteConfigResp.getTextBeingTuanCount();
		openTuanModel = textSiteConfigResp.getTextOpenTuan();
		notifyDataSetChanged();
	}

	public void setOnClickLinkListener(OnClickLinkListener listener) {
		this.listener = listener;
	}

	static class GroupTuanHolder extends RecyclerView.ViewHolder {

		private final View view;

		private final SimpleDraweeView coverIV;

		private final TextView titleTV;

		private final TextView tuanPriceTV;

		private final TextView originalPriceTV;

		private final TextView beingTuanCountTV;

		private final TextView openTuanTV;

		GroupTuanHolder(@NonNull View itemView) {
			super(itemView);
			view = itemView;
			titleTV = view.findViewById(R.id.tv_commodity_title);
			coverIV = view.findViewById(R.id.iv_commodity_cover);
			tuanPriceTV = view.findViewById(R.id.tv_tuan_price);
			originalPriceTV = view.findViewById(R.id.tv_original_price);
			// 给tv加横线
			originalPriceTV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			beingTuanCountTV = view.findViewById(R.id.tv_being_tuan_count);
			openTuanTV = view.findViewById(R.id.tv_open_tuan);
		}
	}
}
