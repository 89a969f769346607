/*
 * Shows a list of media accounts, each row with a circular avatar, a name, a profile text and a
 * follow toggle whose look depends on the item's follow type. refresh replaces the backing list
 * and loadMore appends to it, and both redraw every row. refreshText swaps the two follow labels
 * for site-configured ones. Taps go to the single OnClickItemListener as (position, kind, value),
 * where kind is NAME_MEDIA_ID or NAME_MEDIA_URL. When the caller has finished a follow or
 * unfollow, it calls refreshMediaConcern, which flips that item's follow type between 0 and 1 and
 * rebinds only that row.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.business.API;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.NewsMediaResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 媒体数据适配器
 */

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> implements
        BaseRecyclerAdapter<NewsMediaResp> {

    /**
     * Kind passed as the listener's second argument when the value is the media id sent from the
     * follow toggle.
     */
    public static final int NAME_MEDIA_ID = 100;
    /**
     * Kind passed when the value is a URL, either the media's own page or the login page.
     */
    public static final int NAME_MEDIA_URL = 101;
    private final Context mContext;
    private final List<NewsMediaResp> mMediaList = new ArrayList<>();
    /**
     * Labels for the unfollowed and followed states. They start from string resources and are
     * replaced by refreshText.
     */
    private String mConcernModel, mHasConcernModel;
    private OnClickItemListener mListener;

    // 构造MediaAdapter
    public MediaAdapter(Context context) {
        mContext = context;
        mConcernModel = context.getString(R.string.concern);
        mHasConcernModel = context.getString(R.string.has_concern);
    }

    // 创建
    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mediaView = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_item_media, parent, false);
        return new MediaHolder(mediaView);
    }

    // 绑定
    @Override
    public void onBindViewHolder(@NonNull final MediaHolder holder, final int position) {
        // A null entry returns early, so the recycled row keeps whatever it showed from its
        // previous binding.
        final NewsMediaResp mediaModel = mMediaList.get(position);
        if (mediaModel == null) {
            return;
        }

        // 加载媒体头像
        DensityUtil.dip2px(mContext, 7);
        // The avatar is requested at 42 by 42 with a circle crop, fit-center scaling and a
        // placeholder drawable.
        GlideUtils.loadCircle(mContext,
                mediaModel.getAvatar(),
                42, 42, GlideUtils.SCALE_FIT_CENTER,
                R.drawable.img_holder_avatar, holder.avatarIV);

        // 媒体名字
        holder.nameTV.setText(mediaModel.getName());
        // 媒体描述
        holder.descTV.setText(mediaModel.getProfile());

        // Follow type 0 shows the add-style toggle with an icon, 1 shows the followed style
        // without an icon, and 2 hides the toggle. Holders are reused, so each visible case resets
        // visibility, background, icon, padding and text. Any other value leaves the toggle as the
        // recycled row had it.
        switch (mediaModel.getFollowType()) {
            case 0://未关注状态
                holder.concernCB.setVisibility(View.VISIBLE);
                holder.concernCB.setChecked(false);
                holder.concernCB.setGravity(Gravity.CENTER);
                holder.concernCB.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_media_unconcern_bg));
                holder.concernCB.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(mContext, R.drawable.img_media_add), null, null, null);
                holder.concernCB.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 4));
                // The unfollowed style uses 9dp side padding and the followed style uses 11dp,
                // which keeps the two labels roughly the same width with and without the icon.
                int pad = DensityUtil.dip2px(mContext, 9);
                holder.concernCB.setPaddingRelative(pad, 0, pad, 0);
                holder.concernCB.setText(mConcernModel);
                break;
            case 1://已经关注
                holder.concernCB.setVisibility(View.VISIBLE);
                holder.concernCB.setChecked(true);
                holder.concernCB.setGravity(Gravity.CENTER);
                holder.concernCB.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_media_concern_bg));
                holder.concernCB.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.concernCB.setCompoundDrawablePadding(0);
                int topPadging = DensityUtil.dip2px(mContext, 11);
                holder.concernCB.setPaddingRelative(topPadging, 0, topPadging, 0);
                holder.concernCB.setText(mHasConcernModel);
                break;
            case 2://不关注该栏目
                holder.concernCB.setVisibility(View.GONE);
                break;
        }

        // 点击关注图标事件
        holder.concernCB.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            // With no logged-in user, the toggle sends the login page URL built from the API base
            // URL instead of the media id, so the caller can open login rather than follow.
            if(AccountUtils.getHNUserInfo() == null){
                String loginUrl = API.getInstance().getBaseUrl() + "/login.html";
                // position is the value captured when the row was bound, not the row's current
                // adapter position.
                mListener.onClickItem(position, NAME_MEDIA_URL ,loginUrl);
            } else {
                mListener.onClickItem(position, NAME_MEDIA_ID, mediaModel.getId());
            }
        });

        // 点击自媒体
        holder.view.setOnClickListener(view -> {
            // A row tap always sends the media's page URL, whether or not a user is logged in.
            if (mListener != null) {
                mListener.onClickItem(position, NAME_MEDIA_URL ,mediaModel.getUrl());
            }
        });
    }

    // 大小
    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    // 刷新
    @Override
    public void refresh(List<NewsMediaResp> list) {
        // Replaces the content entirely, so the list passed in must not be null.
        mMediaList.clear();
        mMediaList.addAll(list);
        notifyDataSetChanged();
    }

    // 刷新
    @Override
    public void refresh(Map<NewsMediaResp, Boolean> checkList) {

    }

    // 加载
    public void loadMore(List<NewsMediaResp> list) {
        // Appends the new items and then redraws every row, not only the inserted range.
        mMediaList.addAll(list);
        notifyDataSetChanged();
    }

    // 刷新Text
    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfig) {
        // The new labels reach visible rows only because notifyDataSetChanged forces them to
        // rebind.
        mConcernModel = textSiteConfig.getTextConcern();
        mHasConcernModel = textSiteConfig.getTextHasConcern();
        notifyDataSetChanged();
    }

    // 设置点击事件
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    // 刷新关注状态
    public void refreshMediaConcern(int position) {
        // Follow type 0 becomes 1 and 1 becomes 0, and only that row is redrawn. Type 2 and any
        // other value are left unchanged with no redraw. position must be a valid index.
        NewsMediaResp mediaModel = mMediaList.get(position);
        switch (mediaModel.getFollowType()) {
            case 0:
                mediaModel.setFollowType(1);
                notifyItemChanged(position);
                break;
            case 1:
                mediaModel.setFollowType(0);
                notifyItemChanged(position);
                break;
            case 2:
                break;
        }
    }


    // 表示层
    static class MediaHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the row's child views, looked up once for each inflated view.
         */
        private final View view;
        private final ImageView avatarIV;
        private final TextView nameTV, descTV;
        private final CheckBox concernCB;

        // 构造MediaHolder
        MediaHolder(View v) {
            super(v);
            view = v;
            avatarIV = view.findViewById(R.id.iv_avatar);
            nameTV = view.findViewById(R.id.tv_name);
            descTV = view.findViewById(R.id.tv_desc);
            concernCB = view.findViewById(R.id.cb_concern);
        }
    }
}
