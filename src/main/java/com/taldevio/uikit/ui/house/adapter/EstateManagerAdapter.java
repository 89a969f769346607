/*
 * Binds each EstateManager in a list owned by the adapter to a row with a circular avatar, an
 * optional job-title tag image, a name, rent, sell and deal figures, and four caption texts. The
 * captions come from string resources at construction and later from refreshText, which redraws
 * all rows. refresh replaces the whole item list. Row taps report the position, 0 and the
 * manager's link to the listener set through setOnClickItemListener.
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

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.EstateManager;

import java.util.ArrayList;
import java.util.List;

public class EstateManagerAdapter extends RecyclerView.Adapter<EstateManagerAdapter.EstateManagerHolder> {

    private final Context mContext;
    private final List<EstateManager> mEstateManagerList = new ArrayList<>();

    /**
     * Caption texts shared by every row; the constructor sets them from resources and refreshText
     * overwrites them.
     */
    private String mRentModel;
    private String mSellModel;
    private String mDealModel;
    private String mDelegateDirectlyModel;

    public EstateManagerAdapter(@NonNull Context context) {
        mContext = context;
        mRentModel = context.getString(R.string.rent);
        mSellModel = context.getString(R.string.sell);
        mDealModel = context.getString(R.string.deal);
        mDelegateDirectlyModel = context.getString(R.string.delegate_directly);
    }

    /**
     * Declared as a raw type; the setter accepts only OnClickItemListener<String>, whose third
     * argument receives the manager's link.
     */
    private OnClickItemListener mListener;

    @NonNull
    @Override
    public EstateManagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_estate_manager, parent, false);
        return new EstateManagerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateManagerHolder holder, final int position) {
        // Captions are applied before the null check, so they are refreshed even for a null entry.
        holder.textRentTV.setText(mRentModel);
        holder.textSellTV.setText(mSellModel);
        holder.textDealTV.setText(mDealModel);
        holder.delegateTV.setText(mDelegateDirectlyModel);

        final EstateManager estateManager = mEstateManagerList.get(position);
        // A null entry ends binding here; the avatar, tag, name and figures of the recycled row
        // are left as they were.
        if (null == estateManager) {
            return;
        }
        GlideUtils.loadCircle(mContext,
                estateManager.getAvatarUrl(),
                66,
                66,
                GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_avatar,
                holder.avatarIV);

        // 1: director, 2: store manager, others: no tag
        switch (estateManager.getJobTitle()) {
            // Each case sets visibility as well as the image because rows are recycled; otherwise
            // a row hidden earlier by the default case would stay GONE.
            case 1:
                holder.managerTagTV.setVisibility(View.VISIBLE);
                holder.managerTagTV.setImageDrawable(ResourceUtils.getDrawable(mContext, R.drawable.img_tag_estate_director));
                break;
            case 2:
                holder.managerTagTV.setVisibility(View.VISIBLE);
                holder.managerTagTV.setImageDrawable(ResourceUtils.getDrawable(mContext, R.drawable.img_tag_estate_store_manager));
                break;
            // For example, a job title of 0 or 3 reaches this case, and the tag is removed from
            // the layout along with its space.
            default:
                holder.managerTagTV.setVisibility(View.GONE);
        }
        holder.nameTV.setText(estateManager.getName());
        holder.rentNumTV.setText(estateManager.getRentNum());
        holder.sellNumTV.setText(estateManager.getSellNum());
        holder.dealNumTV.setText(estateManager.getDealNum());

        // The position captured from this bind is reported together with 0 and the manager's link.
        holder.view.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onClickItem(position, 0, estateManager.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEstateManagerList.size();
    }

    /**
     * Caches the row's child views once per inflation; managerTagTV is an ImageView that holds the
     * job-title tag.
     */
    static class EstateManagerHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final ImageView avatarIV;
        private final ImageView managerTagTV;
        private final TextView nameTV;
        private final TextView rentNumTV;
        private final TextView sellNumTV;
        private final TextView dealNumTV;
        private final TextView delegateTV;

        private final TextView textRentTV;
        private final TextView textSellTV;
        private final TextView textDealTV;

        EstateManagerHolder(View view) {
            super(view);
            this.view = view;
            avatarIV = this.view.findViewById(R.id.iv_avatar);
            managerTagTV = this.view.findViewById(R.id.iv_tag_manager);
            nameTV = this.view.findViewById(R.id.tv_manager_name);
            rentNumTV = this.view.findViewById(R.id.tv_rent_num);
            sellNumTV = this.view.findViewById(R.id.tv_sell_num);
            dealNumTV = this.view.findViewById(R.id.tv_deal_num);
            delegateTV = this.view.findViewById(R.id.tv_delegate_directly);

            textRentTV = this.view.findViewById(R.id.tv_text_rent);
            textSellTV = this.view.findViewById(R.id.tv_text_sell);
            textDealTV = this.view.findViewById(R.id.tv_text_deal);
        }
    }

    /**
     * Notifies the adapter after storing the captions, so visible rows are rebound with the new
     * texts at once.
     */
    public void refreshText(String rentModel, String sellModel, String dealModel, String delegateDirectlyModel) {
        mRentModel = rentModel;
        mSellModel = sellModel;
        mDealModel = dealModel;
        mDelegateDirectlyModel = delegateDirectlyModel;

        notifyDataSetChanged();
    }

    /**
     * Replaces the owned list with the given items and redraws every row; a null argument fails at
     * addAll.
     */
    public void refresh(List<EstateManager> managerList) {
        mEstateManagerList.clear();
        mEstateManagerList.addAll(managerList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }


}
