/*
 * Shows up to six flash-sale commodities followed by one trailing view-more tile in a
 * RecyclerView. refresh caps and copies the list, and getItemCount adds one slot for the tile.
 * getItemViewType marks the last position as the tile, and onCreateViewHolder and onBindViewHolder
 * pick their holder from that type. Both kinds of click go to one OnClickItemListener with the
 * position, a type constant and the item, or null for the tile.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlashSecKillCommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	implements BaseRecyclerAdapter<TuanCommodityItemResp> {

	private final Context context;

	/**
	 * Symbol of the configured currency, or ¥ when none is configured. It is fixed for the
	 * adapter's lifetime.
	 */
	private final String currency;

	/**
	 * Label of the trailing tile. It starts as the view_more string resource and refreshText
	 * replaces it.
	 */
	private String viewMoreModel;

	private String clickGoModel;

	private final List<TuanCommodityItemResp> commodityList = new ArrayList<>();

	private OnClickItemListener listener;

	/**
	 * Sent as the type argument of onClickItem, so the listener can tell a commodity click from a
	 * view-more click.
	 */
	public static final int TYPE_COMMODITY = 1;

	public static final int TYPE_VIEW_MORE = 2;

	/**
	 * Source-only marker naming the two view types this adapter produces.
	 */
	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
	@IntDef({TYPE_COMMODITY, TYPE_VIEW_MORE})
	@Retention(RetentionPolicy.SOURCE)
	private @interface FlashSecKillType {
	}

	public FlashSecKillCommodityAdapter(Context context) {
		this.context = context;
		this.viewMoreModel = context.getString(R.string.view_more);
		ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
		currency = configCurrency == null ? "¥" : configCurrency.getSymbol();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_COMMODITY:
				return new CommodityHolder(LayoutInflater.from(context).inflate(
					R.layout.recycler_item_tuan_flash_sec_kill_commodity, parent, false));
			case TYPE_VIEW_MORE:
				return new ViewMoreHolder(LayoutInflater.from(context).inflate(
					R.layout.recycler_item_tuan_flash_sec_kill_more, parent, false));
		}
		// Any unknown view type falls back to the commodity layout.
		return new CommodityHolder(LayoutInflater.from(context).inflate(
			R.layout.recycler_item_tuan_flash_sec_kill_commodity, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		// Checked first because the last position has no entry in commodityList. For example, with
		// 6 commodities, position 6 is the tile.
		if (getItemViewType(position) == TYPE_VIEW_MORE) {
			final ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
			viewMoreHolder.viewMoreTV.setText(viewMoreModel);
			viewMoreHolder.view.setOnClickListener(view -> {
				if (null != listener) {
					// The tile passes a null item. The position is the one captured when the
					// holder was bound.
					listener.onClickItem(position, TYPE_VIEW_MORE, null);
				}
			});
			return;
		}
		final TuanCommodityItemResp item = commodityList.get(position);
		// A null entry returns early, so the recycled holder keeps whatever it last showed.
		if (item == null) {
			return;
		}
		CommodityHolder commodityHolder = (CommodityHolder) holder;
		commodityHolder.titleTV.setText(item.getTitle());

		// Loads the cover center-cropped, with the no-image drawable as placeholder.
		GlideUtils.loadFix(context,
			item.getCover(),
			130,
			130,
			10,
			GlideUtils.SCALE_CENTER_CROP,
			R.drawable.img_holder_no_image,
			commodityHolder.coverIV);

		String specialPriceStr =
			ResourceUtils.getString(context, R.string.resold_item_price, currency, item.getSpecialPrice());
		SpannableString specialPriceSP = new SpannableString(specialPriceStr);
		// Shrinks the first character of the formatted price to two thirds and the second to half
		// of the text size. With a one-character symbol such as ¥, the symbol is the first
		// character.
		specialPriceSP.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		specialPriceSP.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		commodityHolder.specialPriceTV.setText(specialPriceSP);

		String originalPriceStr =
			ResourceUtils.getString(context, R.string.resold_item_price, currency, item.getOriginalPrice());
		commodityHolder.originalPriceTV.setText(originalPriceStr);

		commodityHolder.view.setOnClickListener(view -> {
			if (null != listener) {
				listener.onClickItem(position, TYPE_COMMODITY, item);
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		// The last slot is always the view-more tile, so an empty list still shows one tile.
		if (position == getItemCount() - 1) {
			return TYPE_VIEW_MORE;
		}
		return TYPE_COMMODITY;
	}

	@Override
	public int getItemCount() {
		return commodityList.size() + 1;
	}

	@Override
	public void refresh(List<TuanCommodityItemResp> list) {
		// Keeps at most six entries: 10 items give 6 commodities plus the tile, and 4 items give 4
		// plus the tile. The list must be non-null.
		int defaultSize = 6;
		int size = Math.min(defaultSize, list.size());
		commodityList.clear();
		commodityList.addAll(list.subList(0, size));
		notifyDataSetChanged();
	}

	@Override
	public void refresh(Map<TuanCommodityItemResp, Boolean> map) {

	}

	@Override
	public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
		// Only the view-more label changes, but every row is rebound to show it.
		viewMoreModel = textSiteConfigResp.getTextViewMore();
		notifyDataSetChanged();
	}

	public void setOnClickCommodityListener(OnClickItemListener<TuanCommodityItemResp> listener) {
		this.listener = listener;
	}

	static class ViewMoreHolder extends RecyclerView.ViewHolder {

		private final View view;

		private final TextView viewMoreTV;

		private final TextView clickGoTV;

		public ViewMoreHolder(@NonNull View itemView) {
			super(itemView);
			view = itemView;
			viewMoreTV = view.findViewById(R.id.tv_view_more);
			clickGoTV = view.findViewById(R.id.tv_click_and_go);
		}

	}

	static class CommodityHolder extends RecyclerView.ViewHolder {

		private final View view;

		private final ImageView coverIV;

		private final TextView titleTV;

		private final TextView specialPriceTV;

		private final TextView originalPriceTV;

		CommodityHolder(@NonNull View itemView) {
			super(itemView);
			view = itemView;
			coverIV = view.findViewById(R.id.iv_goods_cover);
			titleTV = view.findViewById(R.id.tv_goods_name);
			specialPriceTV = view.findViewById(R.id.tv_special_price);
			originalPriceTV = view.findViewById(R.id.tv_original_price);
			// 给tv加横线
			originalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}

	}

}
