/*
 * Binds second-hand store entries to RecyclerView rows, using one of two row layouts chosen by the
 * type passed to the constructor. Each row takes the store logo and name from the nested user info
 * and also shows a rating, comment count, business labels, address, distance, a top badge and an
 * optional dial button. refresh and loadMore fill the adapter's own list and trigger a full
 * rebind, and refreshText swaps the comment and business templates the same way. Row and dial taps
 * go to the OnClickItemListener, which is read at tap time.
 */
package com.taldevio.uikit.ui.resold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.ResoldStoreResp;
import com.taldevio.uikit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐/最新入驻二手商户的适配器
 *
 */
public class ResoldStoreAdapter extends RecyclerView.Adapter<ResoldStoreAdapter.ResoldStoreHolder> {
    // 最新入驻的商户
    public static final int TYPE_NEWEST_SETTLE_STORE = 1;

    // 推荐商户
    public static final int TYPE_RECOMMEND_STORE = 2;

    /**
     * A source-only int definition, so lint can check the constructor's type argument against the
     * two constants; nothing of it remains at runtime.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @IntDef({
            TYPE_NEWEST_SETTLE_STORE,
            TYPE_RECOMMEND_STORE
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type {
    }

    private final Context context;

    /**
     * Set once and never changed, so every row of one adapter uses the same layout and the
     * viewType argument is not consulted.
     */
    private final int type;

    /**
     * Owned by the adapter and changed only by refresh and loadMore, which copy the given elements
     * into it.
     */
    private final List<ResoldStoreResp> recommendStoreList;

    /**
     * Format template that takes the comment count as its single argument.
     */
    private String commentModel;

    /**
     * Business label applied to every row regardless of the item; only refreshText changes it.
     */
    private String businessModel;

    private OnClickItemListener listener;

    public ResoldStoreAdapter(Context context, @Type int type) {
        this.recommendStoreList = new ArrayList<>();

        this.context = context;
        this.type = type;
        commentModel = context.getString(R.string.number_of_info_comment);
        businessModel = context.getString(R.string.business);
    }

    @NonNull
    @Override
    public ResoldStoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // type must be one of the two constants. The default branch leaves view null, and
        // RecyclerView.ViewHolder throws on a null itemView.
        View view = null;

        switch (type) {
            case TYPE_NEWEST_SETTLE_STORE:
                view = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.recycler_item_newest_settle_store,
                                parent,
                                false
                        );
                break;
            case TYPE_RECOMMEND_STORE:
                view = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.recycler_item_resold_recommend_store,
                                parent,
                                false
                        );
                break;
            default:
                break;
        }

        return new ResoldStoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResoldStoreHolder holder, int position) {
        final ResoldStoreResp recommendStoreItem = recommendStoreList.get(position);

        // A null entry returns early, so the recycled holder keeps the content of whatever item it
        // showed before.
        if (recommendStoreItem == null) {
            return;
        }

        // User info may be null; in that case the logo URL and the store name both become an empty
        // string.
        ResoldStoreResp.UserInfoResp userInfo = recommendStoreItem.getUserInfo();

        // 图标
        GlideUtils.loadFix(
                context,
                (userInfo == null) ? "" : userInfo.getStoreLogoUrl(),
                80,
                80,
                0,
                GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_no_image,
                holder.storeLogoIV
        );

        // Both branches set the visibility because holders are reused, so a video tag never
        // carries over from an earlier row.
        if (recommendStoreItem.isVideo()) {
            // 视频
            holder.videoTagIV.setVisibility(View.VISIBLE);
        } else {
            // 图文
            holder.videoTagIV.setVisibility(View.GONE);
        }

        // 商户名
        holder.storeNameTV.setText((userInfo == null) ? "" : userInfo.getStoreName());

        // 商户的评价等级
        holder.ratingBar.setRating(recommendStoreItem.getRank());

        // 商户的评论数
        holder.commentNumTV.setText(String.format(
                commentModel,
                recommendStoreItem.getCommentNum()
        ));

        // 商家的标签
        holder.businessTagTV.setText(businessModel);

        // 商家类型的标签
        // 为空的时候隐藏（但占位），否则显示完整
        if (TextUtils.isEmpty(recommendStoreItem.getType())) {
            // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift
            // when the type is empty.
            holder.businessTypeTagTV.setVisibility(View.INVISIBLE);
        } else {
            holder.businessTypeTagTV.setVisibility(View.VISIBLE);
            holder.businessTypeTagTV.setText(recommendStoreItem.getType());
        }

        // 地址
        holder.addressTV.setText(recommendStoreItem.getAddress());

        // 距离
        holder.distanceTV.setText(
                ResourceUtils.getString(
                        context,
                        R.string.distance_km,
                        recommendStoreItem.getDistance()
                )
        );

        // 是否展示置顶标签
        if (recommendStoreItem.isTop()) { // 展示
            // The top badge is hidden explicitly for non-top items, which clears a badge left by a
            // recycled row.
            holder.topTagIV.setVisibility(View.VISIBLE);
        } else { // 隐藏
            holder.topTagIV.setVisibility(View.GONE);
        }

        // 拨号
        {
            String phone = recommendStoreItem.getPhone();
            // An empty phone hides the whole dial area; otherwise tapping it hands this item's
            // phone to the listener.
            if (TextUtils.isEmpty(phone)) {
                holder.dialLayout.setVisibility(View.GONE);
            } else {
                holder.dialLayout.setVisibility(View.VISIBLE);
                // The lambda captures this row's item and reads listener at tap time, so a
                // listener set after binding still receives taps.
                holder.dialLayout.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onDial(recommendStoreItem.getPhone());
                    }
                });
            }
        }

        // 跳转到商户详情
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(recommendStoreItem.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendStoreList.size();
    }

    // 刷新字符串
    public void refreshText(
            String businessModel,
            String commentModel
    ) {
        this.businessModel = businessModel;
        this.commentModel = commentModel;
        // Templates are read during binding, so rebinding every row updates the labels on rows
        // already on screen.
        notifyDataSetChanged();
    }

    // 刷新列表
    public void refresh(List<ResoldStoreResp> mStoreList) {
        // Clearing first makes this a replacement; mStoreList must be non-null, or addAll throws.
        recommendStoreList.clear();
        recommendStoreList.addAll(mStoreList);
        notifyDataSetChanged();
    }

    // 上拉加载
    public void loadMore(List<ResoldStoreResp> mStoreList) {
        // Appends after the existing stores, then rebinds every row rather than only the added
        // range.
        recommendStoreList.addAll(mStoreList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        // 点击跳转到二手商户详情
        void onClickItem(String url);

        // 点击拨号
        void onDial(String phone);
    }

    static class ResoldStoreHolder extends RecyclerView.ViewHolder {
        // View
        private final View view;

        // 商户的图标
        private final ImageView storeLogoIV;

        // 视频
        private final ImageView videoTagIV;

        // 拨号布局
        private final LinearLayout dialLayout;

        // 商户名
        private final TextView storeNameTV;

        // 评分
        private final SimpleRatingBar ratingBar;

        // 评论数
        private final TextView commentNumTV;

        // 商家的标签
        private final TextView businessTagTV;

        // 商家类型的标签
        private final TextView businessTypeTagTV;

        // 地址
        private final TextView addressTV;

        // 距离
        private final TextView distanceTV;

        // 置顶的标签
        private final ImageView topTagIV;

        /**
         * The same holder serves both layouts, so each id looked up here must exist in both; a
         * missing id leaves that field null.
         */
        ResoldStoreHolder(View view) {
            super(view);

            this.view = view;

            this.storeLogoIV = this.view.findViewById(R.id.iv_store_logo);
            this.videoTagIV = this.view.findViewById(R.id.iv_video_tag);
            this.dialLayout = this.view.findViewById(R.id.layout_dial);
            this.storeNameTV = this.view.findViewById(R.id.tv_store_name);
            this.ratingBar = this.view.findViewById(R.id.rating);
            this.commentNumTV = this.view.findViewById(R.id.tv_comment);
            this.businessTagTV = this.view.findViewById(R.id.tv_tag_business);
            this.businessTypeTagTV = this.view.findViewById(R.id.tv_tag_type);
            this.addressTV = this.view.findViewById(R.id.tv_address);
            this.distanceTV = this.view.findViewById(R.id.tv_distance);
            this.topTagIV = this.view.findViewById(R.id.iv_top_tag);
        }
    }
}
