/*
 * Displays news items in a RecyclerView using two row layouts chosen by each item's news type: 22
 * gets a text row with at most one thumbnail, and 23 gets a row with up to three pictures.
 * getItemViewType reads the type from the item, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder checks the same type again to cast the holder and fill it.
 * The comment-count text is a resource format string that refreshText can replace, while refresh
 * replaces the item list, and both redraw all rows. Clicks forward the position and item url to
 * the listener.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.LifeNews;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LifeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LifeNews> mLifeInfoDetailList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mListener;
    /**
     * Format string with one argument, the item's comment count. A null value is swapped for an
     * empty format, which yields an empty text.
     */
    private String mNewsCommentModel;

    public LifeNewsAdapter(Context context) {
        mContext = context;
        mNewsCommentModel = mContext.getString(R.string.number_of_info_comment);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // 22: 纯文字资讯, 23: 多图资讯
        switch (viewType){
            case 22:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_life_news_text, parent, false);
                holder = new LifeInfoTextViewHolder(view);
                break;
            case 23:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_life_news_pics, parent, false);
                holder = new LifeInfoPicsViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        LifeNews lifeNews = mLifeInfoDetailList.get(position);
        // A null entry maps to -1, so no type branch matches it, and onBindViewHolder returns
        // early for it.
        return  (lifeNews == null) ? -1 : lifeNews.getNewsType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LifeNews lifeNews = mLifeInfoDetailList.get(position);
        // The branch uses the same type that chose the holder in onCreateViewHolder, which keeps
        // the casts below in line with the holder class.
        int viewType  = getItemViewType(position);
        if(lifeNews == null) return;

        switch (viewType){
            case 22:
                LifeInfoTextViewHolder textViewHolder = (LifeInfoTextViewHolder) holder;
                // Titles are parsed as HTML, so markup in the title becomes styled text rather
                // than raw tags.
                textViewHolder.mTitleTV.setText(Html.fromHtml(lifeNews.getTitle()));
                textViewHolder.mTypeTV.setText(lifeNews.getType());
                textViewHolder.mCommentNumTV.setText(String.format(mNewsCommentModel == null ? "" : mNewsCommentModel, lifeNews.getCommentNum()));
                textViewHolder.mPublishDateTV.setText(lifeNews.getPublishDate());

                // The thumbnail is hidden with GONE when the item has no show url, so the text
                // takes the freed space. Both branches run because holders are recycled.
                if(!TextUtils.isEmpty(lifeNews.getLifeNewsShowUrl())){
                    textViewHolder.mNewsShowIV.setVisibility(View.VISIBLE);
                    GlideUtils.loadFix(mContext, lifeNews.getLifeNewsShowUrl(), 110, 74,0 ,GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image,textViewHolder.mNewsShowIV);
                }else{
                    textViewHolder.mNewsShowIV.setVisibility(View.GONE);
                }

                textViewHolder.mView.setOnClickListener(view -> {
                    if(mListener != null){
                        mListener.onClickItem(position,0,lifeNews.getUrl());
                    }
                });
                break;
            case 23:
                LifeInfoPicsViewHolder picsViewHolder = (LifeInfoPicsViewHolder) holder;
                picsViewHolder.mTitleTV.setText(Html.fromHtml(lifeNews.getTitle()));
                picsViewHolder.mTypeTV.setText(lifeNews.getType());
                picsViewHolder.mCommentNumTV.setText(String.format(Locale.getDefault(),mNewsCommentModel == null ? "" : mNewsCommentModel, lifeNews.getCommentNum()));
                picsViewHolder.mPublishDateTV.setText(lifeNews.getPublishDate());

                // Each of the three image slots is filled from the matching index of this list,
                // and the list is treated as non-null. If there are fewer than three urls, or a
                // url is empty, the remaining slots are hidden. Example: a list of two urls shows
                // slots 1 and 2 and makes slot 3 invisible.
                List<String> picsUrlList = lifeNews.getGroupImgShowUrlList();
                if(!picsUrlList.isEmpty() && !TextUtils.isEmpty(picsUrlList.get(0))){
                    picsViewHolder.mNewsShow1IV.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, picsUrlList.get(0),0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image,picsViewHolder.mNewsShow1IV);
                }else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the pictures
                    // that are shown keep their places in the row.
                    picsViewHolder.mNewsShow1IV.setVisibility(View.INVISIBLE);
                }

                // The size check guards get(1) against reading past the end of a one-element list.
                if(!picsUrlList.isEmpty() &&  picsUrlList.size()>= 2 && !TextUtils.isEmpty(picsUrlList.get(1))){
                    picsViewHolder.mNewsShow2IV.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, picsUrlList.get(1),0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image,picsViewHolder.mNewsShow2IV);
                }else{
                    picsViewHolder.mNewsShow2IV.setVisibility(View.INVISIBLE);
                }

                if(!picsUrlList.isEmpty() &&  picsUrlList.size()>= 3 && !TextUtils.isEmpty(picsUrlList.get(2))){
                    picsViewHolder.mNewsShow3IV.setVisibility(View.VISIBLE);
                    GlideUtils.load(mContext, picsUrlList.get(2),0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image,picsViewHolder.mNewsShow3IV);
                }else{
                    picsViewHolder.mNewsShow3IV.setVisibility(View.INVISIBLE);
                }

                picsViewHolder.mView.setOnClickListener(view -> {
                    if(mListener != null){
                        mListener.onClickItem(position,0,lifeNews.getUrl());
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLifeInfoDetailList.size();
    }

    /**
     * 更新语言
     */
    public void refreshText(String newsCommentModel){
        // Only the stored format changes; notifyDataSetChanged rebinds every row so visible
        // comment counts pick up the new text.
        mNewsCommentModel = newsCommentModel;
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the adapter's own list and redraws, and view types are worked out
     * again per position on the rebind.
     */
    public void refresh(List<LifeNews> lifeNewsList) {
        mLifeInfoDetailList.clear();
        mLifeInfoDetailList.addAll(lifeNewsList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener){
        mListener = listener;
    }

    /**
     * Holds the views of the text row layout, looked up once at creation so binding does not
     * search the view tree again.
     */
    static class LifeInfoTextViewHolder extends RecyclerView.ViewHolder{
        private final View mView;

        private final TextView mTitleTV;
        private final TextView mTypeTV;
        private final TextView mCommentNumTV;
        private final TextView mPublishDateTV;
        private final ImageView mNewsShowIV;

        LifeInfoTextViewHolder(View view) {
            super(view);
            mView = view;

            mTitleTV = mView.findViewById(R.id.tv_info_title);
            mTypeTV = mView.findViewById(R.id.tv_info_type);
            mCommentNumTV = mView.findViewById(R.id.tv_info_comment);
            mPublishDateTV = mView.findViewById(R.id.tv_info_time);
            mNewsShowIV = mView.findViewById(R.id.iv_info_show);
        }
    }

    /**
     * Holds the views of the picture row layout, including three image slots bound from indexes 0,
     * 1 and 2 of the item's picture url list.
     */
    static class LifeInfoPicsViewHolder extends RecyclerView.ViewHolder{
        private final View mView;

        private final TextView mTitleTV;
        private final TextView mTypeTV;
        private final TextView mCommentNumTV;
        private final TextView mPublishDateTV;

        private final ImageView mNewsShow1IV;
        private final ImageView mNewsShow2IV;
        private final ImageView mNewsShow3IV;

        LifeInfoPicsViewHolder(View view) {
            super(view);
            mView = view;

            mTitleTV = mView.findViewById(R.id.tv_info_title);
            mTypeTV = mView.findViewById(R.id.tv_info_type);
            mCommentNumTV = mView.findViewById(R.id.tv_info_comment);
            mPublishDateTV = mView.findViewById(R.id.tv_info_time);
            mNewsShow1IV = mView.findViewById(R.id.iv_info_show_1);
            mNewsShow2IV = mView.findViewById(R.id.iv_info_show_2);
            mNewsShow3IV = mView.findViewById(R.id.iv_info_show_3);
        }
    }
}
