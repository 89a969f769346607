/*
 * Binds a list of community video records to full-screen item views showing a video player,
 * author, counters, topic and goods links. Every tappable view reports to one OnClickItemListener
 * with an N_CLICK_* kind and a payload: a URL string, the record, the goods list, or an SVResult
 * that pairs the record with a callback, which updates the holder once the host finishes the
 * action. Video URLs are rewritten through one HttpProxyCacheServer stored in a static field and
 * shared by all instances. Label texts come from string resources and can be swapped by
 * refreshText, which rebinds every item. refresh replaces the data and loadMore appends to it.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.taldevio.business.API;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.CommunityVideoInfoResp;
import com.taldevio.nativeui.server.resp.DataGoodsResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.callback.SVOperateCallback;
import com.taldevio.uikit.common.callback.SVResult;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia.JZCustomMediaIjk;
import com.taldevio.uikit.ui.widget.videoPlayer.HNShortVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 播放视频适配器
 *
 */

public class PlayVideoAdapter extends RecyclerView.Adapter<PlayVideoAdapter.PlayVideoHolder> implements BaseRecyclerAdapter<CommunityVideoInfoResp> {

    /**
     * Backing data, indexed by adapter position. A null entry is allowed: binding it sets only the
     * three labels and leaves the other views and listeners as they were.
     */
    private final List<CommunityVideoInfoResp> mShortVideoInfoList = new ArrayList<>();
    /**
     * The three label texts are first read from resources in the constructor, replaced by
     * refreshText, and pushed into each holder at the start of every bind.
     */
    private String mFollowSuccessModel;
    private String mRewardsModel;
    private String mShareModel;
    /**
     * Per-instance handle to the shared static proxy, so bind code does not have to go through the
     * synchronized getter.
     */
    private final HttpProxyCacheServer proxy;
    private static HttpProxyCacheServer sProxy;
    final Context mContext;
    /**
     * Read when a click fires, not when a row is bound, so it can be set or replaced at any time;
     * while it is null, every click is ignored.
     */
    private OnClickItemListener mListener;
    /**
     * Click kinds sent as the second argument of onClickItem. COMMENT, SHARE and REWARDS carry the
     * record, GOODS the whole commodity list, LINK a URL string, and UP and FOLLOW an SVResult
     * with a callback.
     */
    public static final int N_CLICK_COMMENT = 1;
    public static final int N_CLICK_GOODS = 2;
    public static final int N_CLICK_LINK = 3;
    public static final int N_CLICK_SHARE = 4;
    public static final int N_CLICK_REWARDS = 5;
    public static final int N_CLICK_UP = 6;
    public static final int N_CLICK_FOLLOW = 7;

    /**
     * Looks up all child views once when the holder is created, so binding only sets their content
     * and listeners.
     */
    static class PlayVideoHolder extends RecyclerView.ViewHolder{

        private final HNShortVideoPlayer videoPlayer;
        private final TextView usernameTV;
        private final TextView titleTV;
        private final ImageView avatarIV;
        final ImageView followIV;
        final TextView followSuccessTV;
        final CheckBox upCB;
        final TextView upNumTV;
        private final TextView commentNumTV;
        private final TextView shareTV;
        private final TextView rewardsTextIV;
        private final TextView goodsTV;
        private final TextView linkStyle1TV;
        private final RelativeLayout linkStyle2Layout;
        private final TextView linkStyle2TV;
        private final ImageView linkImageIV;
        private final TextView linkViewMoreTV;
        private final ImageView linkStyle2CloseTV;
        private final LinearLayout upLayout;
        private final LinearLayout commentLayout;
        private final LinearLayout shareLayout;
        private final LinearLayout rewardsLayout;
        final ImageView upAnimateIV;
        private final TextView topicTV;

        PlayVideoHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            usernameTV = itemView.findViewById(R.id.tv_username);
            titleTV = itemView.findViewById(R.id.tv_title);
            avatarIV = itemView.findViewById(R.id.iv_avatar);
            followIV = itemView.findViewById(R.id.iv_follow);
            followSuccessTV = itemView.findViewById(R.id.tv_follow_success);
            upCB = itemView.findViewById(R.id.iv_up);
            upNumTV = itemView.findViewById(R.id.tv_up_num);
            commentNumTV = itemView.findViewById(R.id.tv_comment_num);
            shareTV = itemView.findViewById(R.id.tv_share);
            rewardsTextIV = itemView.findViewById(R.id.tv_rewards_text);
            goodsTV = itemView.findViewById(R.id.tv_goods);
            linkStyle1TV = itemView.findViewById(R.id.tv_link_style1);
            linkStyle2Layout = itemView.findViewById(R.id.layout_link_style2);
            linkStyle2TV = itemView.findViewById(R.id.tv_link_content);
            linkImageIV = itemView.findViewById(R.id.iv_link_cover);
            linkViewMoreTV = itemView.findViewById(R.id.tv_view_more_detail);
            linkStyle2CloseTV = itemView.findViewById(R.id.iv_link_close);
            upLayout = itemView.findViewById(R.id.layout_up);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            shareLayout = itemView.findViewById(R.id.layout_share);
            rewardsLayout = itemView.findViewById(R.id.layout_rewards);
            upAnimateIV = itemView.findViewById(R.id.iv_up_animate_bg);
            topicTV = itemView.findViewById(R.id.tv_topic);
        }
    }

    /**
     * The proxy is fetched before any bind, so every row reuses the same cache server.
     */
    public PlayVideoAdapter(Context context){
        mContext = context;
        proxy = getProxy(mContext);
        mFollowSuccessModel = mContext.getString(R.string.sv_follow_success);
        mRewardsModel = mContext.getString(R.string.rewards);
        mShareModel = mContext.getString(R.string.share);
    }

    /**
     * Synchronized so concurrent first calls create only one server. It is given the application
     * context, not the caller's, because it lives on in a static field after this adapter is gone.
     */
    private static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sProxy == null) {
            sProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sProxy;
    }

    @NonNull
    @Override
    public PlayVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_play_video, parent, false);
        return new PlayVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayVideoHolder holder, final int position) {
        // The labels are set before the null check, so a refreshText rebind updates them on every
        // row, including rows whose record is null.
        holder.followSuccessTV.setText(mFollowSuccessModel);
        holder.rewardsTextIV.setText(mRewardsModel);
        holder.shareTV.setText(mShareModel);
        final CommunityVideoInfoResp resp = mShortVideoInfoList.get(position);
        if(null == resp){
            return;
        }
        Logger.i("video url="+resp.getVideoUrl());
        final List<DataGoodsResp> commodity = resp.getCommodity();
        // The player gets the local proxy URL instead of the remote one, so playback goes through
        // the shared cache.
        holder.videoPlayer.setUp(proxy.getProxyUrl(resp.getVideoUrl()), "", 0, JZCustomMediaIjk.class);

        // The cover is loaded into the player's own poster view, so it shows until playback
        // starts.
        GlideUtils.load(mContext, resp.getCover(), 0, GlideUtils.SCALE_FIT_CENTER , GlideUtils.NULL_HOLDER_ID, holder.videoPlayer.posterImageView);
        GlideUtils.loadCircle(mContext, resp.getAvatar(), 52, 52, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.avatarIV);
        String title = resp.getContent();
        if(TextUtils.isEmpty(title)){
            holder.titleTV.setVisibility(View.GONE);
        }else {
            holder.titleTV.setText(title);
            holder.titleTV.setVisibility(View.VISIBLE);
        }
        // The emptiness check runs on the formatted template result, not on the raw username.
        String username = ResourceUtils.getString(mContext, R.string.video_owner_name, resp.getUsername());
        if(TextUtils.isEmpty(username)){
            holder.usernameTV.setVisibility(View.GONE);
        }else {
            holder.usernameTV.setText(username);
            holder.usernameTV.setVisibility(View.VISIBLE);
        }

        holder.commentNumTV.setText(resp.getCommentCount());
        holder.upNumTV.setText(resp.getUpCount());

        //头像
        //NOTE 使用头像点击跳转
        holder.avatarIV.setOnClickListener(v->{
            if(mListener != null){
                mListener.onClickItem(position, N_CLICK_LINK,
                        API.getInstance().getBaseUrl() + "/u/user-" + resp.getUserId() + ".html");
            }
        });

        //关注
        holder.upCB.setChecked(resp.isUp());
        // Follow type "1" or "2" hides and disables the follow button, and "0" shows and enables
        // it. Any other value leaves the button as the holder's previous bind left it.
        final String type = resp.getFollowType();
        if("2".equals(type) || "1".equals(type)){
            holder.followIV.setVisibility(View.INVISIBLE);
            holder.followIV.setEnabled(false);
        }else if("0".equals(type)){
            holder.followIV.setVisibility(View.VISIBLE);
            holder.followIV.setEnabled(true);
        }

        // The tap only hands the request to the host. If the record in onSuccess has follow type
        // "1", the success text shows for 1000 ms and the icon swaps and animates. The button is
        // then hidden and disabled after 500 ms, so it cannot be tapped twice. onFail changes
        // nothing.
        holder.followIV.setOnClickListener(v->{
            if(mListener == null){
                return;
            }
            SVOperateCallback<CommunityVideoInfoResp> callback = new SVOperateCallback<CommunityVideoInfoResp>() {
                @Override
                public void onSuccess(CommunityVideoInfoResp resp) {
                    // This resp is the callback's own parameter and shadows the bound record; the
                    // follow state is read from the record the host returns.
                    if("1".equals(resp.getFollowType())){
                        holder.followSuccessTV.setVisibility(View.VISIBLE);
                        holder.followSuccessTV.postDelayed(() -> holder.followSuccessTV.setVisibility(View.GONE), 1000);
                        holder.followIV.setImageResource(R.drawable.img_sv_follow);
                        holder.followIV.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_fc_follow));
                        holder.followIV.postDelayed(() -> {
                            holder.followIV.setVisibility(View.INVISIBLE);
                            holder.followIV.setEnabled(false);
                        }, 500);
                    }
                }

                @Override
                public void onFail() {

                }
            };
            SVResult<CommunityVideoInfoResp> param = new SVResult<>(resp, callback);
            mListener.onClickItem(position, N_CLICK_FOLLOW, param);
        });

        //话题
        if(TextUtils.isEmpty(resp.getTopicTitle())){
            holder.topicTV.setVisibility(View.GONE);
        }else {
            holder.topicTV.setVisibility(View.VISIBLE);
            holder.topicTV.setText(resp.getTopicTitle());
            holder.topicTV.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickItem(position, N_CLICK_LINK, resp.getTopicUrl());
                }
            });
        }

        //商品
        if(commodity == null || commodity.isEmpty()){
            holder.goodsTV.setVisibility(View.GONE);
            holder.linkStyle1TV.setVisibility(View.GONE);
            holder.linkStyle2Layout.setVisibility(View.GONE);

        }else {
            int size = commodity.size();
            if(size == 1){
                DataGoodsResp resp1 = commodity.get(0);
                holder.goodsTV.setVisibility(View.GONE);
                holder.linkStyle1TV.setVisibility(View.GONE);
                holder.linkStyle2Layout.setVisibility(View.VISIBLE);
                // The compact link text is filled even though it starts hidden, so the close
                // button can reveal it without a rebind.
                holder.linkStyle1TV.setText(resp1.getTitle());
                holder.linkStyle2TV.setText(resp1.getTitle());

                // The goods thumbnail is loaded at 45 by 45, center-cropped, with a no-image
                // placeholder.
                GlideUtils.loadFix(mContext, resp1.getImage(), 45, 45, 3, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, holder.linkImageIV);

                // Closing the card swaps it for the compact link. This lasts only until the next
                // bind, which shows the card again.
                holder.linkStyle2CloseTV.setOnClickListener(v -> {
                    holder.linkStyle2Layout.setVisibility(View.GONE);
                    holder.linkStyle1TV.setVisibility(View.VISIBLE);
                });
                // The view-more text, the compact link and the card itself all open the same goods
                // URL as a LINK click.
                holder.linkViewMoreTV.setOnClickListener(v -> {
                    if(mListener != null){
                        mListener.onClickItem(position, N_CLICK_LINK, resp1.getUrl());
                    }
                });
                holder.linkStyle1TV.setOnClickListener(v -> {
                    if(mListener != null){
                        mListener.onClickItem(position, N_CLICK_LINK, resp1.getUrl());
                    }
                });
                holder.linkStyle2Layout.setOnClickListener(v -> {
                    if(mListener != null){
                        mListener.onClickItem(position, N_CLICK_LINK, resp1.getUrl());
                    }
                });
            }

            // This is a separate if, not an else; size 1 and size > 1 do not overlap, so exactly
            // one branch runs for a non-empty list.
            if(size > 1){
                holder.goodsTV.setVisibility(View.VISIBLE);
                holder.linkStyle1TV.setVisibility(View.GONE);
                holder.linkStyle2Layout.setVisibility(View.GONE);
                holder.goodsTV.setText(commodity.get(0).getTitle());
                // The captured commodity list is passed as-is, so the host receives every item,
                // not only the first title shown here.
                holder.goodsTV.setOnClickListener(v -> {
                   if(mListener != null){
                       mListener.onClickItem(position, N_CLICK_GOODS, commodity);
                   }
                });
            }
        }


        // The whole up layout is the tap target. On success, the checkbox and count are taken from
        // the returned record, and the animation plays only when that record is now up.
        holder.upLayout.setOnClickListener(v -> {
            if(mListener != null){
                SVOperateCallback<CommunityVideoInfoResp> callback = new SVOperateCallback<CommunityVideoInfoResp>() {
                    @Override
                    public void onSuccess(CommunityVideoInfoResp resp) {
                        holder.upCB.setChecked(resp.isUp());
                        holder.upNumTV.setText(resp.getUpCount());
                        if(resp.isUp()){
                            holder.upAnimateIV.setVisibility(View.VISIBLE);
                            Animator animator = AnimatorInflater.loadAnimator(mContext, R.animator.animator_fc_up);
                            animator.setTarget(holder.upAnimateIV);
                            animator.start();
                        }
                    }

                    // On failure, the checkbox goes back to the bound record's state, not the
                    // callback's, and the animation still plays if that state is up.
                    @Override
                    public void onFail() {
                        holder.upCB.setChecked(resp.isUp());
                        if(resp.isUp()) {
                            holder.upAnimateIV.setVisibility(View.VISIBLE);
                            Animator animator = AnimatorInflater.loadAnimator(mContext, R.animator.animator_fc_up);
                            animator.setTarget(holder.upAnimateIV);
                            animator.start();
                        }
                    }
                };
                SVResult<CommunityVideoInfoResp> param = new SVResult<>(resp, callback);
                mListener.onClickItem(position, N_CLICK_UP, param);
            }
        });
        // Comment, share and rewards taps pass the bound record as-is, and the host decides what
        // to open.
        holder.commentLayout.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClickItem(position, N_CLICK_COMMENT, resp);
            }
        });

        holder.shareLayout.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClickItem(position, N_CLICK_SHARE, resp);
            }
        });

        holder.rewardsLayout.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClickItem(position, N_CLICK_REWARDS, resp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShortVideoInfoList.size();
    }

    /**
     * Appends the page and rebinds everything. Positions of existing rows do not change, because
     * items are only added at the end.
     */
    public void loadMore(List<CommunityVideoInfoResp> shortVideoList){
        mShortVideoInfoList.addAll(shortVideoList);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<CommunityVideoInfoResp> shortVideoList){
        mShortVideoInfoList.clear();
        mShortVideoInfoList.addAll(shortVideoList);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<CommunityVideoInfoResp, Boolean> newData) {

    }

    /**
     * Uses ArrayList.get, so a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public CommunityVideoInfoResp getVideoInfo(int position){
        return mShortVideoInfoList.get(position);
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp resp) {
        mFollowSuccessModel = resp.getTextFollowSuccess();
        mRewardsModel = resp.getTextRewards();
        mShareModel = resp.getTextShare();
        notifyDataSetChanged();
    }

    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }
}
