/*
 * Binds recent city activity rows: each row gets a circular avatar, a round-cornered cover image,
 * start time, title, a sign-up count and either a price or a free label. Two text templates are
 * loaded from resources in the constructor and can be replaced later by refreshText, which redraws
 * every row. The currency symbol is read once at construction and falls back to the ¥ sign when no
 * currency config is found, so a later config change needs a new adapter. Taps pass the activity's
 * link to the listener.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.CityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页近期活动数据适配器
 */
public class CityActivityAdapter extends RecyclerView.Adapter<CityActivityAdapter.CityActivityHolder> {
    private final List<CityActivity> mCityActivityList;
    private final Context mContext;
    /**
     * Format template with one argument, the sign-up count; replaceable through refreshText.
     */
    private String mSignNumModel;
    private String mForFreeModel;
    private OnClickItemListener mListener;
    /**
     * Fixed for the adapter's lifetime; used only when an activity charges a fee.
     */
    private final String currency;

    public CityActivityAdapter(@NonNull Context context) {
        this.mCityActivityList = new ArrayList<>();
        this.mContext = context;
        this.mSignNumModel = mContext.getString(R.string.activity_sign_num);
        this.mForFreeModel = mContext.getString(R.string.for_free);
        ConfigCurrencyRealm realm = AppInfoUtils.getConfigCurrency(mContext);
        currency = realm == null ? "\u00A5" : realm.getSymbol();
    }

    @NonNull
    @Override
    public CityActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_city_activity, parent, false);
        return new CityActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityActivityHolder holder, int position) {
        final CityActivity activity = mCityActivityList.get(position);
        if (activity == null) {
            return;
        }
        GlideUtils.loadCircle(mContext, activity.getUserAvatarUrl(), 32, 32, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mUserAvatarIV);
        // The cover goes through Fresco because mActivityIV is a SimpleDraweeView, while the
        // avatar uses Glide; 8dp is converted to pixels for the current screen density.
        FrescoUtils.loadRoundImage(mContext, activity.getActivityImgUrl(),
                DensityUtil.dip2px(mContext, 8f), DensityUtil.dip2px(mContext, 8f), 0f, 0f, holder.mActivityIV);
        holder.mActivityStartTimeTV.setText(activity.getActivityDate());
        holder.mTitleTV.setText(activity.getTitle());
        // A null template becomes an empty format, so the row shows an empty string rather than
        // throwing; e.g. a template "%d signed up" with a count of 12 would give "12 signed up".
        holder.mSignNumTV.setText(String.format(mSignNumModel == null ? "" : mSignNumModel, activity.getSignNum()));
        // Only fee type 1 shows a price, built from the resold_item_price string with the currency
        // symbol and price; every other value shows the free label.
        if (activity.getFeetype() == 1) {
            String txtPrice = ResourceUtils.getString(mContext, R.string.resold_item_price, currency, activity.getPrice());
            holder.mPriceTV.setText(txtPrice);
        } else {
            holder.mPriceTV.setText(mForFreeModel);
        }
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, activity.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityActivityList.size();
    }

    public void refresh(List<CityActivity> cityActivityList) {
        this.mCityActivityList.clear();
        this.mCityActivityList.addAll(cityActivityList);
        notifyDataSetChanged();
    }

    /**
     * Either argument may be null: a null sign-up template shows empty text, and a null free label
     * is set directly on the TextView, which then shows as empty.
     */
    public void refreshText(String signNumModel, String forFreeModel) {
        this.mSignNumModel = signNumModel;
        this.mForFreeModel = forFreeModel;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.mListener = listener;
    }

    static class CityActivityHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView mActivityIV;
        private final TextView mActivityStartTimeTV;
        private final ImageView mUserAvatarIV;
        private final TextView mTitleTV;
        private final TextView mSignNumTV;
        private final TextView mPriceTV;
        private final View mView;

        CityActivityHolder(View view) {
            super(view);
            this.mView = view;
            mActivityIV = this.mView.findViewById(R.id.iv_activity);
            mActivityStartTimeTV = this.mView.findViewById(R.id.tv_start_time);
            mUserAvatarIV = this.mView.findViewById(R.id.iv_avatar);
            mTitleTV = this.mView.findViewById(R.id.tv_title);
            mSignNumTV = this.mView.findViewById(R.id.tv_sign_num);
            mPriceTV = this.mView.findViewById(R.id.tv_price);
        }
    }
}
