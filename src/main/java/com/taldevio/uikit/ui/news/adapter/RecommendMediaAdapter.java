/*
 * Lists recommended media accounts, each with an avatar, a name, a profile and a follow checkbox
 * whose look depends on followType. Taps go to one listener. A row tap sends NAME_URL with the
 * account url. A checkbox tap sends NAME_MEDIA_ID with the account id when AccountUtils reports a
 * user, and NAME_URL with a login page url when it does not. After the caller handles a follow,
 * refreshMediaConcern flips followType between 0 and 1 and redraws that row. The follow labels
 * come from resources and can be replaced by refreshText.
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
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendMediaAdapter extends RecyclerView.Adapter<RecommendMediaAdapter.SpecificHolder> {
    /**
     * These codes go in the second argument of onClickItem. NAME_URL can come from a row tap or
     * from a checkbox tap when no user is signed in.
     */
    public static final int NAME_URL = 101;
    public static final int NAME_MEDIA_ID = 102;

    private final List<NewsMediaResp> mMediaList = new ArrayList<>();

    private final Context mContext;
    private OnClickItemListener mListener;
    /**
     * The follow and followed labels start from string resources and are replaced by refreshText.
     */
    private String mConcernModel;
    private String mHasConcernModel;

    public RecommendMediaAdapter(Context context) {
        mContext = context;
        mConcernModel = context.getString(R.string.concern);
        mHasConcernModel = context.getString(R.string.has_concern);
    }

    @NonNull
    @Override
    public SpecificHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View newView = inflater.inflate(R.layout.recycler_item_recommend_media, parent, false);
        return new SpecificHolder(newView);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecificHolder holder, int position) {
        // A null entry is skipped, so the holder keeps the views and listeners from its last bind.
        NewsMediaResp curInfo = mMediaList.get(position);
        if (curInfo == null) {
            return;
        }
        DensityUtil.dip2px(mContext, 29f);
        int preIcon = 20;
        GlideUtils.loadCircle(mContext, curInfo.getAvatar(), 58, 58, preIcon,
                R.drawable.img_holder_avatar, holder.mediaAvatarIV);
        holder.nameTV.setText(curInfo.getName());
        holder.detailTV.setText(curInfo.getProfile());

        // With followType 0 the checkbox is unchecked, shows the add icon with a 4 dp gap and 9 dp
        // side padding, and uses the follow label. With 1 it is checked, has no icon and has 11 dp
        // padding. With 2 it is hidden. Any other value leaves the checkbox as it was last bound.
        switch (curInfo.getFollowType()) {
            case 0:
                holder.concernCB.setVisibility(View.VISIBLE);
                holder.concernCB.setChecked(false);
                holder.concernCB.setGravity(Gravity.CENTER);
                holder.concernCB.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_media_unconcern_bg));
                holder.concernCB.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(mContext, R.drawable.img_media_add),
                        null, null, null);
                holder.concernCB.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 4f));
                int paddingX = DensityUtil.dip2px(mContext, 9f);
                holder.concernCB.setPaddingRelative(paddingX, 0, paddingX, 0);
                holder.concernCB.setText(mConcernModel);
                break;
            case 1:
                holder.concernCB.setVisibility(View.VISIBLE);
                holder.concernCB.setChecked(true);
                holder.concernCB.setGravity(Gravity.CENTER);
                holder.concernCB.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_media_concern_bg));
                holder.concernCB.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.concernCB.setCompoundDrawablePadding(0);
                paddingX = DensityUtil.dip2px(mContext, 11f);
                holder.concernCB.setPaddingRelative(paddingX, 0, paddingX, 0);
                holder.concernCB.setText(mHasConcernModel);
                break;
            case 2:
                holder.concernCB.setVisibility(View.GONE);
                break;
            default:
        }

        // The sign-in check runs at tap time, not at bind time, so signing in later changes what a
        // tap on a row already drawn sends.
        holder.concernCB.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            if (AccountUtils.getHNUserInfo() == null) {
                // The login url is built by appending "/login.html" to the API base url.
                mListener.onClickItem(position, NAME_URL, API.getInstance().getBaseUrl() + "/login.html");
            } else {
                mListener.onClickItem(position, NAME_MEDIA_ID, curInfo.getId());
            }
        });

        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                // position is the bind-time index captured by this lambda and the checkbox lambda
                // above.
                mListener.onClickItem(position, NAME_URL, curInfo.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * 刷新数据
     */
    public void refresh(List<NewsMediaResp> recommendMediaList) {
        // The list is cleared and the caller's items copied in, then every row is redrawn.
        mMediaList.clear();
        mMediaList.addAll(recommendMediaList);
        notifyDataSetChanged();
    }

    /**
     * 刷新关注
     * @param position 位置
     */
    public void refreshMediaConcern(int position) {
        // The position must be in range. followType 0 becomes 1 and 1 becomes 0, each followed by
        // a redraw of that row. Any other value, such as 2, is left unchanged and the row is not
        // redrawn.
        NewsMediaResp curInfo = mMediaList.get(position);
        int followType = curInfo.getFollowType();
        if (followType == 0) {
            curInfo.setFollowType(1);
            notifyItemChanged(position);
        } else if (followType == 1) {
            curInfo.setFollowType(0);
            notifyItemChanged(position);
        }
    }

    /**
     * Finds the row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class SpecificHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView mediaAvatarIV;
        private final TextView nameTV;
        private final TextView detailTV;
        private final CheckBox concernCB;

        SpecificHolder(View view) {
            super(view);
            this.view = view;
            mediaAvatarIV = this.view.findViewById(R.id.iv_media_avatar);
            nameTV = this.view.findViewById(R.id.tv_name);
            detailTV = this.view.findViewById(R.id.tv_detail);
            concernCB = this.view.findViewById(R.id.cb_concern);
        }
    }

    /**
     * textSite must be non-null. Both labels are replaced and every row is rebound, so checkboxes
     * on screen show the new text.
     */
    public void refreshText(TextSiteConfigResp textSite) {
        mConcernModel = textSite.getTextConcern();
        mHasConcernModel = textSite.getTextHasConcern();
        notifyDataSetChanged();
    }
}
