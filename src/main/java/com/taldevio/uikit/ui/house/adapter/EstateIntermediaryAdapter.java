/*
 * Binds each EstateIntermediary in a list owned by the adapter to a row showing a logo, a title
 * with an optional top label, rent, sell and team counts, an address and four caption texts. The
 * captions start from string resources and can be replaced through refreshText. refresh replaces
 * the whole list and redraws every row. Tapping a row sends its position, a fixed 0 and the item's
 * link to the listener set through setOnClickItemListener.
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

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateIntermediary;

import java.util.ArrayList;
import java.util.List;

public class EstateIntermediaryAdapter extends RecyclerView.Adapter<EstateIntermediaryAdapter.EstateIntermediaryHolder> {

    private final Context mContext;
    private final List<EstateIntermediary> mIntermediaryList = new ArrayList<>();

    /**
     * Caption texts shared by every row; the constructor sets them from resources and refreshText
     * overwrites them.
     */
    private String mEnterStoreModel;
    private String mRentModel;
    private String mSellModel;
    private String mTeamModel;


    public EstateIntermediaryAdapter(@NonNull Context context) {
        mContext = context;
        mEnterStoreModel = context.getString(R.string.enter_store);
        mRentModel = context.getString(R.string.rent);
        mSellModel = context.getString(R.string.sell);
        mTeamModel = context.getString(R.string.team);
    }

    /**
     * Declared as a raw type; the setter accepts only OnClickItemListener<String>, whose third
     * argument receives the row's link.
     */
    private OnClickItemListener mListener;

    @NonNull
    @Override
    public EstateIntermediaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_estate_intermediary, parent, false);
        return new EstateIntermediaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateIntermediaryHolder holder, final int position) {
        // Captions are written before the null check, so even a null item's row shows the current
        // captions.
        holder.enterIntermediaryTV.setText(mEnterStoreModel);
        holder.rentTextTV.setText(mRentModel);
        holder.sellTextTV.setText(mSellModel);
        holder.teamTextTV.setText(mTeamModel);

        final EstateIntermediary intermediary = mIntermediaryList.get(position);
        // A null entry stops binding after the captions; the logo, title, counts and address are
        // not reset for that row.
        if (null == intermediary) {
            return;
        }
        GlideUtils.loadFix(mContext,
                intermediary.getLogoUrl(),
                90,
                90,
                0,
                GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image,
                holder.intermediaryLogoIV);
        holder.titleTV.setText(intermediary.getTitle());
        // Both branches set the drawable and the padding because holders are reused; without the
        // else branch, a recycled row could keep an earlier item's top label and its 6dp gap.
        if (intermediary.isTop()) {
            holder.titleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ResourceUtils.getDrawable(mContext, R.drawable.img_label_top),
                    null
            );
            holder.titleTV.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 6.0f));
        } else {
            holder.titleTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.titleTV.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 0.0f));
        }
        // Converting to String avoids the setText(int) overload, which treats an int as a string
        // resource id; for example, a count of 12 is shown as "12".
        holder.rentNumTV.setText(String.valueOf(intermediary.getRentNum()));
        holder.sellNumTV.setText(String.valueOf(intermediary.getSellNum()));
        holder.teamNumTV.setText(String.valueOf(intermediary.getTeamNum()));

        holder.addressTV.setText(intermediary.getDetailAddress());

        // The lambda captures the position from this bind and reports it along with 0 and the link
        // read from the captured item.
        holder.view.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onClickItem(position, 0, intermediary.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIntermediaryList.size();
    }

    /**
     * Looks up each child view once per inflated row, so repeated binds don't call findViewById
     * again.
     */
    static class EstateIntermediaryHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final ImageView intermediaryLogoIV;
        private final TextView titleTV;
        private final TextView enterIntermediaryTV;
        private final TextView rentNumTV;
        private final TextView sellNumTV;
        private final TextView teamNumTV;
        private final TextView addressTV;

        private final TextView rentTextTV;
        private final TextView sellTextTV;
        private final TextView teamTextTV;

        EstateIntermediaryHolder(View view) {
            super(view);
            this.view = view;
            intermediaryLogoIV = this.view.findViewById(R.id.iv_intermediary_logo);
            titleTV = this.view.findViewById(R.id.tv_title);
            enterIntermediaryTV = this.view.findViewById(R.id.tv_view_intermediary);
            rentNumTV = this.view.findViewById(R.id.tv_rent_num);
            sellNumTV = this.view.findViewById(R.id.tv_sell_num);
            teamNumTV = this.view.findViewById(R.id.tv_team_num);
            addressTV = this.view.findViewById(R.id.tv_address);

            rentTextTV = this.view.findViewById(R.id.tv_text_rent);
            sellTextTV = this.view.findViewById(R.id.tv_text_sell);
            teamTextTV = this.view.findViewById(R.id.tv_text_team);
        }
    }

    /**
     * Stores new captions without notifying the adapter, so rows already on screen keep their old
     * captions until they are bound again.
     */
    public void refreshText(String enterStoreModel, String rentModel, String sellModel, String teamModel) {
        mEnterStoreModel = enterStoreModel;
        mRentModel = rentModel;
        mSellModel = sellModel;
        mTeamModel = teamModel;
    }

    /**
     * Copies the given list into the owned list, then redraws all rows; a null argument fails at
     * addAll.
     */
    public void refresh(List<EstateIntermediary> intermediaryList) {
        mIntermediaryList.clear();
        mIntermediaryList.addAll(intermediaryList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }
}
