/*
 * Shows short-video news as one card per NewsInfo and reports taps to a single listener instead of
 * acting on them. The adapter owns its list: refresh replaces it, loadMore appends to it, and both
 * redraw every row. A tap on the like checkbox sends NAME_IS_UP with the item id, and a tap
 * elsewhere on the card sends NAME_DETAIL_URL with the item url. Once the caller has handled a
 * like, it calls refreshShortVideoUp with that position to flip the local state and count.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsShortVideoAdapter extends RecyclerView.Adapter<NewsShortVideoAdapter.ShortVideoHolder> {
    /**
     * These codes go in the second argument of onClickItem, so one listener can tell a like tap
     * from a card tap.
     */
    public static final int NAME_IS_UP = 101;
    public static final int NAME_DETAIL_URL = 102;

    /**
     * The caller's lists are copied in with addAll, so later changes to those lists show only
     * after another refresh or loadMore.
     */
    private final List<NewsInfo> mShortVideoInfoList = new ArrayList<>();

    private OnClickItemListener mListener;
    private final Context mContext;

    public NewsShortVideoAdapter(Context context) {
        mContext = context;
    }

    @Override
    @NonNull
    public ShortVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View newView = inflater.inflate(R.layout.recycler_item_news_short_video, parent, false);
        return new ShortVideoHolder(newView);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortVideoHolder holder, int position) {
        // A null entry is skipped, so the holder keeps the views and listeners from its last bind.
        NewsInfo curInfo = mShortVideoInfoList.get(position);
        if (curInfo == null) {
            return;
        }

        // 6 dp is converted to pixels and passed for two corner arguments, with 0 for the other
        // two, so only two of the cover's corners are rounded.
        int radius = DensityUtil.dip2px(mContext, 6f);
        FrescoUtils.loadRoundImage(mContext, curInfo.getImageUrl(), radius, radius,
                0f, 0f, holder.coverIV);
        holder.titleTV.setText(curInfo.getTitle());
        holder.nameTV.setText(curInfo.getUploader());
        int preSize = 20;
        GlideUtils.loadCircle(mContext, curInfo.getUploaderAvatar(), preSize, preSize, preSize,
                R.drawable.img_holder_avatar, holder.avatarIV);
        holder.upCB.setText(String.valueOf(curInfo.getUpNum()));
        // The checked state is taken from the model on every bind, so a recycled holder does not
        // keep the last item's state.
        holder.upCB.setChecked(curInfo.isUp());

        // getAdapterPosition is read at tap time, so the reported position follows the row if
        // items moved after binding. The id and url come from the item captured at bind.
        holder.upCB.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(holder.getAdapterPosition(), NAME_IS_UP, curInfo.getId());
            }
        });
        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(holder.getAdapterPosition(), NAME_DETAIL_URL, curInfo.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShortVideoInfoList.size();
    }

    /**
     * 刷新数据
     */
    public void refresh(List<NewsInfo> infoList) {
        mShortVideoInfoList.clear();
        mShortVideoInfoList.addAll(infoList);
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     */
    public void loadMore(List<NewsInfo> infoList) {
        mShortVideoInfoList.addAll(infoList);
        notifyDataSetChanged();
    }

    /**
     * The flag flips first and the count then follows the new state. For example, isUp false with
     * upNum 7 becomes true with 8, and a second call gives false with 7. Only this row is redrawn,
     * and the position must be in range.
     */
    public void refreshShortVideoUp(int position) {
        NewsInfo curInfo = mShortVideoInfoList.get(position);
        curInfo.setUp(!curInfo.isUp());
        curInfo.setUpNum(curInfo.isUp() ? curInfo.getUpNum() + 1 : curInfo.getUpNum() - 1);
        notifyItemChanged(position);
    }

    /**
     * Replaces any earlier listener. With none set, both kinds of tap are ignored.
     */
    public void setListener(OnClickItemListener<Object> listener) {
        mListener = listener;
    }

    /**
     * Finds the card's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ShortVideoHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final SimpleDraweeView coverIV;
        private final TextView titleTV;
        private final ImageView avatarIV;
        private final TextView nameTV;
        private final CheckBox upCB;

        ShortVideoHolder(View view) {
            super(view);
            this.view = view;
            coverIV = this.view.findViewById(R.id.iv_cover);
            titleTV = this.view.findViewById(R.id.tv_title);
            avatarIV = this.view.findViewById(R.id.iv_avatar);
            nameTV = this.view.findViewById(R.id.tv_name);
            upCB = this.view.findViewById(R.id.cb_up);
        }
    }
}
