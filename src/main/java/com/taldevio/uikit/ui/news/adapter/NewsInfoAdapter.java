/*
 * Feeds a RecyclerView of news rows from a list of NewsInfo, choosing one of six row layouts by
 * each item's numeric news type: single-image ad, multi-image ad, video, normal image, large image
 * and multi image. getItemViewType hands the item's type code to onCreateViewHolder, which
 * inflates a layout and wraps it in one of five holder classes. onBindViewHolder switches on the
 * same code to cast the holder and fill it. The list is replaced by refresh or extended by
 * loadMore, and the sticky and ad labels start from string resources and can be swapped by
 * refreshText; every change rebinds all rows through notifyDataSetChanged. Taps go to the listener
 * set by setListener as a position, a zero and a link string.
 */
package com.taldevio.uikit.ui.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.LifeNewsGroupImgResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.NewsInfo;
import com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia.JZCustomMediaIjk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseRecyclerAdapter<NewsInfo> {

    /**
     * Backing list owned by the adapter; refresh and loadMore copy the callers' elements into it,
     * so later changes to the callers' lists do not reach the adapter.
     */
    private final List<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * Read when a row is tapped, not when it is bound, so a listener set or replaced after binding
     * still receives clicks; while it is null, taps do nothing.
     */
    private OnClickItemListener<String> mListener;
    private final Context mContext;
    /**
     * Label text shown on pinned rows; it starts as the sticky string resource and is replaced by
     * refreshText.
     */
    private String mStickyModel;
    /**
     * Label text shown on ad rows; it starts as the ad string resource and is replaced by
     * refreshText.
     */
    private String mAdModel;

    public NewsInfoAdapter(Context context) {
        mContext = context;
        mStickyModel = context.getString(R.string.sticky);
        mAdModel = context.getString(R.string.ad);
    }

    /**
     * Holds the views of the single-image ad layout; view is the row root used for the whole-row
     * click.
     */
    static class SingleImageAdNewsHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView adIV;
        private final TextView titleTV;
        private final TextView adTagTV;
        private final View view;

        SingleImageAdNewsHolder(View itemView) {
            super(itemView);
            view = itemView;
            adTagTV = view.findViewById(R.id.tv_ad_tag);
            titleTV = view.findViewById(R.id.tv_title);
            adIV = view.findViewById(R.id.iv_show);
        }
    }

    /**
     * Holds the views of the video layout, including the JzvdStd player whose poster image, start
     * button and fullscreen button are set during binding.
     */
    static class VideoNewsHolder extends RecyclerView.ViewHolder {
        private final TextView titleTV;
        private final JzvdStd videoPlayer;
        private final TextView stickyTV;
        private final TextView typeTV;
        private final TextView viewNumTV;
        private final TextView publishDateTV;
        private final TextView videoDurationTV;
        private final View view;

        VideoNewsHolder(View itemView) {
            super(itemView);
            view = itemView;
            titleTV = view.findViewById(R.id.tv_title);
            stickyTV = view.findViewById(R.id.tv_sticky);
            typeTV = view.findViewById(R.id.tv_type);
            viewNumTV = view.findViewById(R.id.tv_view_num);
            publishDateTV = view.findViewById(R.id.tv_time);
            videoDurationTV = view.findViewById(R.id.tv_video_duration);
            videoPlayer = view.findViewById(R.id.videoplayer);
        }
    }

    /**
     * Serves both the normal and the large image layouts, so both layouts must contain every id
     * looked up here.
     */
    static class NormalImageNewsHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView showIV;
        private final TextView titleTV;
        private final TextView stickyTV;
        private final TextView typeTV;
        private final TextView viewNumTV;
        private final TextView publishDateTV;

        private final View view;

        NormalImageNewsHolder(View itemView) {
            super(itemView);
            view = itemView;

            titleTV = view.findViewById(R.id.tv_title);
            stickyTV = view.findViewById(R.id.tv_sticky);
            typeTV = view.findViewById(R.id.tv_type);
            viewNumTV = view.findViewById(R.id.tv_view_num);
            publishDateTV = view.findViewById(R.id.tv_time);
            showIV = view.findViewById(R.id.iv_show);
        }
    }

    /**
     * Holds the three image slots of the multi-image layout along with its title, label and meta
     * text views.
     */
    static class MultiImageNewsHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView show1IV;
        private final SimpleDraweeView show2IV;
        private final SimpleDraweeView show3IV;
        private final TextView titleTV;
        private final TextView stickyTV;
        private final TextView typeTV;
        private final TextView viewNumTV;
        private final TextView publishDateTV;

        private final View view;

        MultiImageNewsHolder(View itemView) {
            super(itemView);
            view = itemView;

            titleTV = view.findViewById(R.id.tv_title);
            stickyTV = view.findViewById(R.id.tv_sticky);
            typeTV = view.findViewById(R.id.tv_type);
            viewNumTV = view.findViewById(R.id.tv_view_num);
            publishDateTV = view.findViewById(R.id.tv_time);
            show1IV = view.findViewById(R.id.iv_show1);
            show2IV = view.findViewById(R.id.iv_show2);
            show3IV = view.findViewById(R.id.iv_show3);
        }
    }

    /**
     * Holds the three ad image slots of the multi-image ad layout; it looks up the same iv_show1
     * to iv_show3 ids as the multi-image holder.
     */
    static class MultiImageAdsNewsHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView ad1IV;
        private final SimpleDraweeView ad2IV;
        private final SimpleDraweeView ad3IV;
        private final TextView adTagTV;
        private final TextView titleTV;

        private final View view;

        MultiImageAdsNewsHolder(View itemView) {
            super(itemView);
            view = itemView;

            adTagTV = view.findViewById(R.id.tv_ad_tag);
            titleTV = view.findViewById(R.id.tv_title);
            ad1IV = view.findViewById(R.id.iv_show1);
            ad2IV = view.findViewById(R.id.iv_show2);
            ad3IV = view.findViewById(R.id.iv_show3);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The case values must match the codes returned by NewsInfo.getNewsType, because
        // getItemViewType passes that code here unchanged; items are expected to carry one of
        // these six codes.
        switch (viewType) {
            case 10: // single image ad
                View singleImageAdView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_single_image_ad, parent, false);
                viewHolder = new SingleImageAdNewsHolder(singleImageAdView);
                break;
            case 11: // multi image ad
                View multiImageAdsView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_multi_image_ads, parent, false);
                viewHolder = new MultiImageAdsNewsHolder(multiImageAdsView);
                break;
            case 25: // video
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_video, parent, false);
                viewHolder = new VideoNewsHolder(videoView);
                break;
            case 22: // normal image
                View normalView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_normal_image, parent, false);
                viewHolder = new NormalImageNewsHolder(normalView);
                break;
            case 24: // large image
                View largeView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_large_image, parent, false);
                // Large image rows reuse NormalImageNewsHolder with a different layout, and
                // onBindViewHolder binds codes 22 and 24 through the same branch.
                viewHolder = new NormalImageNewsHolder(largeView);
                break;
            case 23: // multi image
                View multiView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_news_multi_image, parent, false);
                viewHolder = new MultiImageNewsHolder(multiView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsInfo newsInfo = mNewsList.get(position);
        // Binding stops for a null entry, leaving the holder's views as they were.
        if (newsInfo == null) {
            return;
        }

        // Switching on the same type code used to create the holder makes each cast below match
        // the holder class that onCreateViewHolder built for that code.
        switch (getItemViewType(position)) {
            case 10:
                SingleImageAdNewsHolder singleImageAdNewsHolder = (SingleImageAdNewsHolder) holder;
                singleImageAdNewsHolder.adTagTV.setText(mAdModel);
                singleImageAdNewsHolder.titleTV.setText(newsInfo.getTitle());
                // Visibility is set in both branches so that a recycled holder does not keep an
                // image from its last item; an empty or null URL hides the image with GONE.
                if (!TextUtils.isEmpty(newsInfo.getImageUrl())) {
                    singleImageAdNewsHolder.adIV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(newsInfo.getImageUrl(), singleImageAdNewsHolder.adIV);
                } else {
                    singleImageAdNewsHolder.adIV.setVisibility(View.GONE);
                }
                // Each click handler captures this bind-time position and the item's link; callers
                // always receive zero as the second argument.
                singleImageAdNewsHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, newsInfo.getUrl());
                    }
                });
                break;

            case 11:
                MultiImageAdsNewsHolder multiImageAdsNewsHolder = (MultiImageAdsNewsHolder) holder;
                multiImageAdsNewsHolder.adTagTV.setText(mAdModel);
                multiImageAdsNewsHolder.titleTV.setText(newsInfo.getTitle());

                // getGroupImgList must not return null here, since isEmpty is called on it
                // directly. Each of the first three entries fills one slot, and entries after the
                // third are not shown.
                List<LifeNewsGroupImgResp> adGroups = newsInfo.getGroupImgList();
                if (!adGroups.isEmpty() && adGroups.get(0) != null) {
                    multiImageAdsNewsHolder.ad1IV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(adGroups.get(0).getPath(), multiImageAdsNewsHolder.ad1IV);
                    // Each ad image reports its own link when tapped, while a tap elsewhere on the
                    // row reports the item's URL, set further down.
                    multiImageAdsNewsHolder.ad1IV.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickItem(position, 0, adGroups.get(0).getLink());
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the other images
                    // stay in their columns; for example, with two entries slots one and two show
                    // images and slot three stays blank but sized.
                    multiImageAdsNewsHolder.ad1IV.setVisibility(View.INVISIBLE);
                }

                // The size check guards the get call; with a one-entry list this branch is skipped
                // and the second slot is hidden.
                if (!adGroups.isEmpty() && adGroups.size() >= 2 && adGroups.get(1) != null) {
                    multiImageAdsNewsHolder.ad2IV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(adGroups.get(1).getPath(), multiImageAdsNewsHolder.ad2IV);
                    multiImageAdsNewsHolder.ad2IV.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickItem(position, 0, adGroups.get(1).getLink());
                        }
                    });
                } else {
                    multiImageAdsNewsHolder.ad2IV.setVisibility(View.INVISIBLE);
                }

                if (!adGroups.isEmpty() && adGroups.size() >= 3 && adGroups.get(2) != null) {
                    multiImageAdsNewsHolder.ad3IV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(adGroups.get(2).getPath(), multiImageAdsNewsHolder.ad3IV);
                    multiImageAdsNewsHolder.ad3IV.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickItem(position, 0, adGroups.get(2).getLink());
                        }
                    });
                } else {
                    multiImageAdsNewsHolder.ad3IV.setVisibility(View.INVISIBLE);
                }
                multiImageAdsNewsHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, newsInfo.getUrl());
                    }
                });
                break;

            case 25:
                VideoNewsHolder videoNewsHolder = (VideoNewsHolder) holder;
                // The label text is set on every bind so a refreshText change reaches recycled
                // rows, and isTop decides whether the label is shown.
                videoNewsHolder.stickyTV.setText(mStickyModel);
                videoNewsHolder.stickyTV.setVisibility(newsInfo.isTop() ? View.VISIBLE : View.GONE);
                // Passes the video URL to the player with an empty title, a 0 argument and
                // JZCustomMediaIjk as the media class.
                videoNewsHolder.videoPlayer.setUp(newsInfo.getVideoUrl(), "", 0, JZCustomMediaIjk.class);
                // The cover is loaded with Glide into the player's own poster view, while the
                // other row types load their images with Fresco.
                GlideUtils.load(mContext, newsInfo.getImageUrl(), 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, videoNewsHolder.videoPlayer.posterImageView);
                // Replaces the player's default start button image with the app's video switch
                // drawable.
                videoNewsHolder.videoPlayer.startButton.
                        setImageDrawable(ResourceUtils.getDrawable(mContext, R.drawable.img_news_video_switch));
                videoNewsHolder.videoPlayer.fullscreenButton.setOnClickListener(v -> {
                    // Taps are ignored while the player's state equals 6; otherwise a screen value
                    // of 1 goes through Jzvd.backPress and any other value opens fullscreen.
                    if (videoNewsHolder.videoPlayer.state == 6) {
                        return;
                    }
                    if (videoNewsHolder.videoPlayer.screen == 1) {
                        //quit fullscreen
                        Jzvd.backPress();
                    } else {
                        videoNewsHolder.videoPlayer.gotoFullscreen();
                    }
                });
                // Titles in non-ad rows go through Html.fromHtml so markup in the title renders as
                // styled text; ad titles are set as plain text.
                videoNewsHolder.titleTV.setText(Html.fromHtml(newsInfo.getTitle()));
                videoNewsHolder.typeTV.setText(newsInfo.getType());
                videoNewsHolder.viewNumTV.setText(newsInfo.getViewNum());
                videoNewsHolder.publishDateTV.setText(newsInfo.getPublishDate());
                videoNewsHolder.videoDurationTV.setText(newsInfo.getVideoDuration());
                videoNewsHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, newsInfo.getUrl());
                    }
                });
                break;

            case 24:
            // Normal and large image rows share this branch because both use
            // NormalImageNewsHolder.
            case 22:
                NormalImageNewsHolder normalImageNewsHolder = (NormalImageNewsHolder) holder;
                normalImageNewsHolder.stickyTV.setText(mStickyModel);
                normalImageNewsHolder.stickyTV.setVisibility(newsInfo.isTop() ? View.VISIBLE : View.GONE);
                normalImageNewsHolder.titleTV.setText(Html.fromHtml(newsInfo.getTitle()));
                normalImageNewsHolder.typeTV.setText(newsInfo.getType());
                normalImageNewsHolder.viewNumTV.setText(newsInfo.getViewNum());
                normalImageNewsHolder.publishDateTV.setText(newsInfo.getPublishDate());
                if (!TextUtils.isEmpty(newsInfo.getImageUrl())) {
                    normalImageNewsHolder.showIV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(newsInfo.getImageUrl(), normalImageNewsHolder.showIV);
                } else {
                    normalImageNewsHolder.showIV.setVisibility(View.GONE);
                }

                normalImageNewsHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, newsInfo.getUrl());
                    }
                });
                break;

            case 23:
                MultiImageNewsHolder multiImageNewsHolder = (MultiImageNewsHolder) holder;
                multiImageNewsHolder.stickyTV.setText(mStickyModel);
                multiImageNewsHolder.stickyTV.setVisibility(newsInfo.isTop() ? View.VISIBLE : View.GONE);
                multiImageNewsHolder.titleTV.setText(Html.fromHtml(newsInfo.getTitle()));
                multiImageNewsHolder.typeTV.setText(newsInfo.getType());
                multiImageNewsHolder.viewNumTV.setText(newsInfo.getViewNum());
                multiImageNewsHolder.publishDateTV.setText(newsInfo.getPublishDate());

                // Same three-slot rule as the multi-image ad case, but these images get no click
                // handlers of their own, so a tap anywhere on the row reports the item's URL.
                List<LifeNewsGroupImgResp> groups = newsInfo.getGroupImgList();
                if (!groups.isEmpty() && groups.get(0) != null) {
                    multiImageNewsHolder.show1IV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(groups.get(0).getPath(), multiImageNewsHolder.show1IV);
                } else {
                    multiImageNewsHolder.show1IV.setVisibility(View.INVISIBLE);
                }

                if (!groups.isEmpty() && groups.size() >= 2 && groups.get(1) != null) {
                    multiImageNewsHolder.show2IV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(groups.get(1).getPath(), multiImageNewsHolder.show2IV);
                } else {
                    multiImageNewsHolder.show2IV.setVisibility(View.INVISIBLE);
                }

                if (!groups.isEmpty() && groups.size() >= 3 && groups.get(2) != null) {
                    multiImageNewsHolder.show3IV.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(groups.get(2).getPath(), multiImageNewsHolder.show3IV);
                } else {
                    multiImageNewsHolder.show3IV.setVisibility(View.INVISIBLE);
                }
                multiImageNewsHolder.view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickItem(position, 0, newsInfo.getUrl());
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's news type as the view type, which ties the model's type codes to the
        // case values in onCreateViewHolder and onBindViewHolder.
        return mNewsList.get(position).getNewsType();
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void refresh(List<NewsInfo> datas) {
        // Replaces the whole list; datas must not be null, as addAll throws on a null collection,
        // and an empty list clears the feed.
        mNewsList.clear();
        mNewsList.addAll(datas);
        // A full data-set change rebinds every visible row, which also rebuilds their click
        // handlers with current positions.
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<NewsInfo, Boolean> datas) {

    }

    public void loadMore(List<NewsInfo> datas) {
        // Appends after the existing items, so earlier rows keep their positions; duplicates are
        // not filtered.
        mNewsList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp resp) {
        // Both labels come from the server text config; the full rebind lets rows already on
        // screen show the new text.
        mStickyModel = resp.getTextSticky();
        mAdModel = resp.getTextAd();
        notifyDataSetChanged();
    }

    /**
     * May be called before or after refresh, since click handlers read mListener only when a row
     * is tapped.
     */
    public void setListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }
}
