/*
 * Binds a list of resold-estate listings into RecyclerView rows. Each row shows a cover image,
 * title, room, area, a formatted total price and an optional average price. The constructor reads
 * the text templates and the currency label once, and onBindViewHolder fills them in for each
 * item. refresh replaces the list and rebinds every row. A click hands the row position and the
 * listing's URL to the listener set through setOnClickItemListener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.resp.EstateResoldResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCSelectionHouseAdapter extends RecyclerView.Adapter<HomeCSelectionHouseAdapter.SelectionHouseHolder>
        implements BaseRecyclerAdapter<EstateResoldResp> {

    private Context context;
    @SuppressWarnings("rawTypes")
    private OnClickItemListener listener;
    /**
     * Backing list for the rows; only refresh(List) changes its contents.
     */
    private List<EstateResoldResp> houseList = new ArrayList<>();
    /**
     * Read once in the constructor. totalPriceModel is a format string that receives the trimmed
     * price. mPriceNegotiateModel replaces the whole price when the price is missing or not
     * positive.
     */
    private String totalPriceModel;
    private String mPriceNegotiateModel;
    /**
     * Short currency name from the app's currency config, or the literal 元 when no config is
     * found.
     */
    private String currency;
    private String mAvgPriceModel;

    public HomeCSelectionHouseAdapter(Context context) {
        this.context = context;
        totalPriceModel = context.getString(R.string.total_price);
        mPriceNegotiateModel = context.getString(R.string.price_negotiable);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        currency = configCurrency == null ? "元" : configCurrency.getShortName();
        // The literal %1$s is passed in as the first argument, so the result still holds a
        // placeholder that the String.format call in onBindViewHolder fills with the average
        // price.
        mAvgPriceModel = ResourceUtils.getString(context, R.string.average_price_unit_en, "%1$s", currency);
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SelectionHouseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_selection_house,
                parent, false);
        return new SelectionHouseHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SelectionHouseHolder holder, final int position) {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        // Every row except the last gets a bottom margin of -20dp, so consecutive rows overlap,
        // and the last row gets 0. The margin is set on every bind because a recycled view keeps
        // the margin of the position it last showed.
        layoutParams.setMargins(0, 0, 0,
                DensityUtil.dip2px(context, position == getItemCount() - 1 ? 0 : -20));
        holder.view.setLayoutParams(layoutParams);

        final EstateResoldResp houseResp = houseList.get(position);
        // A null entry is skipped only after the margin has been set.
        if (houseResp == null) {
            return;
        }

        // 加载封面图片
        GlideUtils.loadFix(context, houseResp.getResoldShowUrl(), 100, 75, 4, GlideUtils.SCALE_CENTER_CROP,
                R.drawable.img_holder_no_image, holder.mHouseCoverIV);
        holder.mTitleTV.setText(houseResp.getTitle());
        holder.mRoomTV.setText(houseResp.getRoom());
        holder.mAreaTV.setText(ResourceUtils.getString(context, R.string.area_unit_en, houseResp.getArea()));

        // 设置总价，若价格为空或不大于零，则显示“面议”
        if (TextUtils.isEmpty(houseResp.getTotalPrice())
                || Float.parseFloat(houseResp.getTotalPrice()) <= 0) {
            // Because of the short-circuit ||, Float.parseFloat runs only when the text is
            // non-empty; zero and negative prices also land here.
            holder.mTotalPriceTV.setText(mPriceNegotiateModel);
        } else {
            // 设置价格单位大小
            SpannableString totalSpannable;

            String totalPriceText = houseResp.getTotalPrice();
            // 去除价格小数点后多余的零
            if (totalPriceText.contains(".")) {
                int pointIndex = totalPriceText.indexOf(".");
                // Only the digits after the point lose their trailing zeros. "12.50" gives the
                // fraction "5" and becomes "12.5", while "300.00" gives an empty fraction, so the
                // point is dropped and "300" remains.
                String priceReplace = totalPriceText.substring(pointIndex + 1)
                        .replaceAll("0+$", "");
                if (TextUtils.isEmpty(priceReplace)) {
                    totalPriceText = totalPriceText.substring(0, pointIndex);
                } else {
                    totalPriceText = totalPriceText.substring(0, pointIndex + 1) + priceReplace;
                }
            }
            // The template is applied after trimming, so the text holds the shortened number.
            totalPriceText = String.format(
                    totalPriceModel != null ? totalPriceModel : "", totalPriceText);

            totalSpannable =  new SpannableString(totalPriceText);

            // The last character of the formatted text is drawn at two thirds of the normal size
            // with a normal typeface. For example, with a 6-character text both spans cover index
            // 5 up to 6.
            RelativeSizeSpan totalSizeSpan = new RelativeSizeSpan(0.6667f);
            StyleSpan totalStyleSpan = new StyleSpan(Typeface.NORMAL);
            totalSpannable.setSpan(totalSizeSpan, totalPriceText.length() - 1,
                    totalPriceText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            totalSpannable.setSpan(totalStyleSpan, totalPriceText.length() - 1,
                    totalPriceText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.mTotalPriceTV.setText(totalSpannable);
        }

        holder.mCommunityTV.setText(houseResp.getCommunity());
        // 平均价格不为空且不为零时显示
        if (!TextUtils.isEmpty(houseResp.getAveragePrice())
                && Float.parseFloat(houseResp.getAveragePrice()) != 0) {
            // Only empty text or exactly zero hides this field, so a negative average is still
            // shown. GONE is set explicitly so that a recycled row does not keep the previous
            // listing's price visible.
            holder.mUnitPriceTV.setVisibility(View.VISIBLE);
            // The average price fills the placeholder left in mAvgPriceModel, and currency is
            // passed as a further argument.
            holder.mUnitPriceTV.setText(String.format(mAvgPriceModel, houseResp.getAveragePrice(), currency));
        } else {
            holder.mUnitPriceTV.setVisibility(View.GONE);
        }

        // 点击时回调房源链接
        // noinspection unchecked
        holder.view.setOnClickListener((view) -> {
            // position is the value captured when the row was bound; the second argument is always
            // 0.
            if (listener != null) {
                listener.onClickItem(position, 0, houseResp.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return houseList.size();
    }

    /**
     * Looks up the row's child views once per inflated view, so that binding does not search the
     * view hierarchy again.
     */
    static class SelectionHouseHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final ImageView mHouseCoverIV;
        private final TextView mTitleTV;
        private final TextView mRoomTV;
        private final TextView mAreaTV;
        private final TextView mTotalPriceTV;
        private final TextView mCommunityTV;
        private final TextView mUnitPriceTV;

        @SuppressLint("CutPasteId")
        SelectionHouseHolder(View view) {
            super(view);
            this.view = view;

            mHouseCoverIV = this.view.findViewById(R.id.iv_house_cover);
            mTitleTV = this.view.findViewById(R.id.tv_house_title);
            mRoomTV = this.view.findViewById(R.id.tv_room);
            mAreaTV = this.view.findViewById(R.id.tv_area);
            mTotalPriceTV = this.view.findViewById(R.id.tv_total_price);
            mCommunityTV = this.view.findViewById(R.id.tv_community);
            mUnitPriceTV = this.view.findViewById(R.id.tv_unit_price);
        }
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp data) {
    }

    @Override
    public void refresh(List<EstateResoldResp> data) {
        // Copies the given items into the adapter's own list and then rebinds every row.
        houseList.clear();
        houseList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<EstateResoldResp, Boolean> data) {

    }
}
