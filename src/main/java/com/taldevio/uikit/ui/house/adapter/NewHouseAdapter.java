/*
 * Renders recommended-building rows. Each row shows a photo loaded through GlideUtils, a title, a
 * video marker, a sale-state label, optional full-view and sand-table labels, a unit price with
 * its currency unit, the area and the address, plus a phone button. Label texts live in template
 * fields that start from string resources and can be replaced together through refreshText. The
 * currency short name is read once in the constructor. refresh copies a new list in, and both
 * refresh methods redraw all rows. Taps go to the nested OnClickItemListener: the row reports the
 * building URL and the phone icon reports the phone number.
 */
package com.taldevio.uikit.ui.house.adapter;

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
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;

import java.util.ArrayList;
import java.util.List;

public class NewHouseAdapter extends RecyclerView.Adapter<NewHouseAdapter.NewHouseViewHolder> {

    private final List<EstateRecommendBuildingInfo> mNewHouseList;
    private final Context mContext;
    /**
     * Fixed at construction. It holds the configured currency's short name, or the built-in
     * fallback string when AppInfoUtils returns no currency configuration. refreshText never
     * changes it.
     */
    private final String currency;
    private OnClickItemListener mListener;
    private String mForSaleModel;
    private String mOnSaleModel;
    private String mOutOfSaleModel;
    private String mEndSaleModel;
    /**
     * Unit-label template. The constructor builds it with the currency already filled in; after
     * refreshText it is whatever the caller supplied.
     */
    private String mEstateUnitModel;
    private String mEstateAreaModel;
    private String mPendingModel;
    private String mFullViewModel;
    private String mSandTableModel;

    public NewHouseAdapter(Context context) {
        mNewHouseList = new ArrayList<>();
        // Stores the given context as it is. Inflation, resource lookups and Glide loads all use
        // it.
        mContext = context;
        mForSaleModel = mContext.getString(R.string.for_sale);
        mOnSaleModel = mContext.getString(R.string.on_sale);
        mOutOfSaleModel = mContext.getString(R.string.out_of_sale);
        mEndSaleModel = mContext.getString(R.string.end_sale);
        mEstateAreaModel = mContext.getString(R.string.estate_area);
        mPendingModel = mContext.getString(R.string.pending);
        mFullViewModel = mContext.getString(R.string.full_view);
        mSandTableModel = mContext.getString(R.string.sand_table);
        ConfigCurrencyRealm configCurrencyRealm = AppInfoUtils.getConfigCurrency(mContext);
        currency = configCurrencyRealm == null ? "元" : configCurrencyRealm.getShortName();
        // Fills the estate_unit resource with the currency here, so the stored template already
        // contains it.
        mEstateUnitModel = ResourceUtils.getString(mContext, R.string.estate_unit, currency);
    }

    @NonNull
    @Override
    public NewHouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_new_house, parent, false);
        return new NewHouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewHouseViewHolder holder, int position) {
        EstateRecommendBuildingInfo house = mNewHouseList.get(position);
        if (house == null) {
            return;
        }
        // Loads the show image with fit-center scaling and passes the no-image drawable. The 0
        // argument is handed to GlideUtils unchanged.
        GlideUtils.load(mContext, house.getRecommendShowUrl(), 0, GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image, holder.mHouseShowIV);
        holder.mTitleTV.setText(house.getTitle());
        if (house.isShowVideo()) {
            holder.mVideoIV.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoIV.setVisibility(View.GONE);
        }
        // The sale state chooses the label's background, text colour and text together. State 0 is
        // for sale, 1 is on sale with grey text, 2 is end of sale and 3 is out of sale; the others
        // use white text. Any other value sets nothing, so the label stays as it was.
        if (house.getSaleState() == 0) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_label_for_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
            holder.mOnSaleLabelTV.setText(mForSaleModel);
        } else if (house.getSaleState() == 1) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_label_on_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_a0a0a0));
            holder.mOnSaleLabelTV.setText(mOnSaleModel);
        } else if (house.getSaleState() == 2) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_label_end_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
            holder.mOnSaleLabelTV.setText(mEndSaleModel);
        } else if (house.getSaleState() == 3) {
            holder.mOnSaleLabelTV.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_label_out_of_sale));
            holder.mOnSaleLabelTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
            holder.mOnSaleLabelTV.setText(mOutOfSaleModel);
        }
        // Sets the label text on every bind, even while the label is hidden, so a refreshText
        // change appears as soon as the label becomes visible.
        holder.mFullViewLabelTV.setText(mFullViewModel);
        if (house.isFullView()) {
            holder.mFullViewLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mFullViewLabelTV.setVisibility(View.GONE);
        }
        holder.mSandTableLabelTV.setText(mSandTableModel);
        if (house.isSandTable()) {
            holder.mSandTableLabelTV.setVisibility(View.VISIBLE);
        } else {
            holder.mSandTableLabelTV.setVisibility(View.GONE);
        }
        // A price of zero or below shows the pending text and hides the unit label. For example, 0
        // shows the pending text alone, while 12000 shows "12000" next to the visible unit label.
        if (house.getUnitPrice() <= 0) {
            holder.mUnitPriceTV.setText(mPendingModel);
            holder.mEstateUnitTextTV.setVisibility(View.GONE);
        } else {
            holder.mUnitPriceTV.setText(String.valueOf(house.getUnitPrice()));
            holder.mEstateUnitTextTV.setVisibility(View.VISIBLE);
        }
        // Uses the area as the only format argument. The template must not be null, because
        // String.format throws on a null format.
        holder.mAreaV.setText(String.format(mEstateAreaModel, house.getArea()));
        // Passes the currency as an argument again. String.format ignores extra arguments, so a
        // template whose currency is already filled in prints unchanged.
        holder.mEstateUnitTextTV.setText(String.format(mEstateUnitModel, currency));
        holder.mAddressTV.setText(house.getAddress());
        // Both handlers read mListener when clicked and capture the building from this bind, so
        // they report the item the row showed when it was bound.
        holder.mCallPhoneIV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCallPhone(house.getPhone());
            }
        });
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(house.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewHouseList.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mListener = listener;
    }

    /**
     * Replaces all nine templates at once and redraws every row. The values are stored exactly as
     * given, so the area and unit templates must be non-null for binding to format them.
     */
    public void refreshText(String forSaleModel, String onSaleModel, String outOfSaleModel, String endSaleModel,
                            String estateUnitModel, String estateAreaModel, String pendingModel, String fullViewModel,
                            String sandTableModel) {
        mForSaleModel = forSaleModel;
        mOnSaleModel = onSaleModel;
        mOutOfSaleModel = outOfSaleModel;
        mEndSaleModel = endSaleModel;
        mEstateUnitModel = estateUnitModel;
        mEstateAreaModel = estateAreaModel;
        mPendingModel = pendingModel;
        mFullViewModel = fullViewModel;
        mSandTableModel = sandTableModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the owned list. A null argument makes addAll throw.
     */
    public void refresh(List<EstateRecommendBuildingInfo> houseList) {
        mNewHouseList.clear();
        mNewHouseList.addAll(houseList);
        notifyDataSetChanged();
    }

    /**
     * Callback used only by this adapter. onClickItem receives the building URL and onCallPhone
     * receives the phone number; neither receives a position.
     */
    public interface OnClickItemListener {
        void onClickItem(String url);

        void onCallPhone(String phone);
    }

    /**
     * Finds all eleven child views once when a row is inflated. Binding only reads these fields.
     */
    static class NewHouseViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final ImageView mHouseShowIV;
        private final ImageView mVideoIV;
        private final TextView mTitleTV;
        private final TextView mOnSaleLabelTV;
        private final TextView mFullViewLabelTV;
        private final TextView mSandTableLabelTV;
        private final TextView mUnitPriceTV;
        private final TextView mEstateUnitTextTV;
        private final TextView mAreaV;
        private final TextView mAddressTV;
        private final ImageView mCallPhoneIV;

        NewHouseViewHolder(View view) {
            super(view);
            mView = view;
            mHouseShowIV = mView.findViewById(R.id.iv_estate_show);
            mVideoIV = mView.findViewById(R.id.iv_estate_video);
            mTitleTV = mView.findViewById(R.id.tv_house_title);
            mOnSaleLabelTV = mView.findViewById(R.id.tv_label_on_sale);
            mFullViewLabelTV = mView.findViewById(R.id.tv_label_full_view);
            mSandTableLabelTV = mView.findViewById(R.id.tv_label_sand_table);
            mUnitPriceTV = mView.findViewById(R.id.tv_estate_unit_price);
            mAreaV = mView.findViewById(R.id.tv_estate_area);
            mAddressTV = mView.findViewById(R.id.tv_address);
            mCallPhoneIV = mView.findViewById(R.id.iv_call_phone);
            mEstateUnitTextTV = mView.findViewById(R.id.tv_text_estate_unit);
        }

    }

}
