/*
 * Displays a feed of posts in a RecyclerView and picks one of four row layouts for each post from
 * its type code: single image, multiple images, video or plain text. Callers fill the list with
 * refresh or loadMore. RecyclerView then asks getItemViewType for a code and onCreateViewHolder
 * for a matching holder, and onBindViewHolder casts that holder and hands it to one bind method.
 * Each bind method fills the shared header and counter views, formats the read and image counts
 * from two templates held on the adapter, and wires share and row clicks to the optional listener.
 * refreshText swaps those templates and rebinds every row.
 */
package com.taldevio.uikit.ui.postHome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.helper.VideoCoverHelper;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.PostInfo;
import com.taldevio.uikit.ui.widget.MixedContentTextView;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list owned by the adapter. refresh and loadMore copy the caller's elements into it,
     * so later changes to the caller's list do not reach the rows. It may hold null entries, which
     * getItemViewType and onBindViewHolder both handle.
     */
    private final List<PostInfo> mInfoList = new ArrayList<>();
    private final Context mContext;
    /**
     * Null until setOnClickItemListener is called. Click handlers read it when the click happens,
     * so a listener set after rows were bound still receives their clicks.
     */
    private OnClickItemListener mListener;

    // 人阅读数量模板
    private String mPersonReadCountModel;
    // 图片数量模板
    private String mImgCountModel;

    public PostDetailAdapter(Context context) {
        mContext = context;

        // The templates are read once here and are replaced only by refreshText, which may set
        // them to null.
        mPersonReadCountModel = mContext.getString(R.string.person_read_num);
        mImgCountModel = mContext.getString(R.string.img_num);
    }

    @Override
    public int getItemViewType(int position) {
        PostInfo info = mInfoList.get(position);
        // A null post gets code 30. No case in onCreateViewHolder names it, so it falls to the
        // default text layout, and onBindViewHolder then returns before writing to that holder.
        if (info == null)
            return 30;
        return info.postType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // These case labels must match the ones in onBindViewHolder, which casts the holder built
        // here using the same code. A code added to only one switch would cause a
        // ClassCastException. Codes 22 and 21 both use PostImageHolder with different layouts, and
        // every other code gets the text layout.
        switch (viewType) {
            case 22:
                // Passing parent with attachToRoot false lets the row's layout params be resolved
                // against the list without adding the view, since RecyclerView attaches it itself.
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_post_image_single, parent, false);
                return new PostImageHolder(view);
            case 21:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_post_image_multiple, parent, false);
                return new PostImageHolder(view);
            case 10:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_post_video, parent, false);
                return new PostVideoHolder(view);
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_post_info, parent, false);
                return new PostTextHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PostInfo info = mInfoList.get(position);
        if (info == null)
            return;

        // getItemViewType is called again, rather than info.postType(), so the branch taken
        // matches the holder type chosen in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 22:
                bindPostImageSingleView((PostImageHolder) holder, info);
                break;
            case 21:
                bindPostImageMultipleView((PostImageHolder) holder, info);
                break;
            case 10:
                bindPostVideoView((PostVideoHolder) holder, info);
                break;
            default:
                bindPostTextView((PostTextHolder) holder, info);
                break;
        }
    }

    /**
     * Every view, including its visibility, is written on each bind. Holders are recycled and
     * would otherwise keep the previous post's state.
     */
    private void bindPostVideoView(PostVideoHolder holder, PostInfo info) {
        // The avatar is loaded as a circle with img_holder_avatar as its placeholder, and the same
        // call opens every bind method.
        GlideUtils.loadCircle(mContext,info.getAvatarUrl(),38,38,GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar,holder.mAvatarIV);
        holder.mUsernameTV.setText(info.getUsername()); // 用户名
        holder.mPublishDateTV.setText(info.getPublishDate()); // 发布日期
        // 标题
        Drawable topTagDrawable = ResourceUtils.getDrawable(mContext,R.drawable.img_post_top_tag);
        // The top tag drawable is fetched on every bind but passed only when isTop is true; other
        // posts pass null.
        holder.mTitleTV.setEndMixedText(info.getTitle(),info.isTop()? topTagDrawable : null);
        // 视频
        if (TextUtils.isEmpty(info.getVideoUrl())){
            holder.mVideoLayout.setVisibility(View.GONE);
        } else {
            holder.mVideoLayout.setVisibility(View.VISIBLE);
            // 设置视频封面
            VideoCoverHelper.setVideoFirstFrame(mContext, holder.mVideoCoverIV, info.getVideoUrl());
        }
        holder.mSourceTV.setText(info.getType()); // 帖子来源
        holder.mAddressTV.setText(info.getIpAddress()); // ip地址
        // 阅读数量
        String model1 = mPersonReadCountModel == null?"":mPersonReadCountModel;
        holder.mReadNumTV.setText(String.format(model1,info.getClick()));
        // 评论数
        holder.mCommentNumTV.setText(info.getReply());
        holder.mShareNumTV.setText(info.getShare());
        // 点击分享
        holder.mShareNumTV.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickShare(info);
        });
        holder.view.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickItem(info.getLink());
        });
    }

    /**
     * Shows at most the first three images of the array, and shows or hides each slot by the array
     * length. The counters and clicks are handled as in the other bind methods.
     */
    private void bindPostImageMultipleView(PostImageHolder holder, PostInfo info) {
        GlideUtils.loadCircle(mContext,info.getAvatarUrl(),38,38,GlideUtils.SCALE_FIT_CENTER,R.drawable.img_holder_avatar,holder.mAvatarIV);
        holder.mUsernameTV.setText(info.getUsername()); // 用户名
        holder.mPublishDateTV.setText(info.getPublishDate()); // 发布日期
        // 标题
        Drawable topTagDrawable = ResourceUtils.getDrawable(mContext,R.drawable.img_post_top_tag);
        holder.mTitleTV.setEndMixedText(info.getTitle(),info.isTop()? topTagDrawable : null);
        holder.mSourceTV.setText(info.getType()); // 帖子来源
        holder.mAddressTV.setText(info.getIpAddress()); // ip地址
        // 设置图片
        String[] imgGroup = info.getImgGroup();
        if (imgGroup == null || imgGroup.length == 0){
            holder.mImageLayout.setVisibility(View.GONE);
        } else {
            holder.mImageLayout.setVisibility(View.VISIBLE);
            int length = imgGroup.length;
            // Only the third slot shows the total count. For example, five URLs show images 0, 1
            // and 2 and format the count template with 5. Two URLs hide the third slot and show
            // the first two, and one URL shows only the first.
            if (length >= 3){
                holder.mPostImageLayout3.setVisibility(View.VISIBLE);
                FrescoUtils.loadImage(imgGroup[2],holder.mPostImageIV3);
                // The image count uses its own template with the same null fallback as the read
                // count. It is formatted with the full array length, not with the three images
                // shown.
                String model = mImgCountModel == null?"":mImgCountModel;
                holder.mTotalImageNumTV.setText(String.format(model,length));
            } else {
                holder.mPostImageLayout3.setVisibility(View.GONE);
            }
            if (length >= 2){
                holder.mPostImageIV2.setVisibility(View.VISIBLE);
                FrescoUtils.loadImage(imgGroup[1],holder.mPostImageIV2);
            } else {
                holder.mPostImageIV2.setVisibility(View.GONE);
            }
            // The first slot is shown unconditionally in this branch, since a non-empty array
            // always has element 0.
            holder.mPostImageIV1.setVisibility(View.VISIBLE);
            FrescoUtils.loadImage(imgGroup[0],holder.mPostImageIV1);
        }
        // 阅读数量
        String model1 = mPersonReadCountModel == null?"":mPersonReadCountModel;
        holder.mReadNumTV.setText(String.format(model1,info.getClick()));
        // 评论数
        holder.mCommentNumTV.setText(info.getReply());
        holder.mShareNumTV.setText(info.getShare());
        // 点击分享
        holder.mShareNumTV.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickShare(info);
        });
        holder.view.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickItem(info.getLink());
        });
    }

    /**
     * Among the image fields, only mImageLayout and mPostImageIV1 are used here, and any URLs
     * after the first are ignored.
     */
    private void bindPostImageSingleView(PostImageHolder holder, PostInfo info) {
        GlideUtils.loadCircle(mContext,info.getAvatarUrl(),38,38,GlideUtils.SCALE_FIT_CENTER,R.drawable.img_holder_avatar,holder.mAvatarIV);
        holder.mUsernameTV.setText(info.getUsername()); // 用户名
        holder.mPublishDateTV.setText(info.getPublishDate()); // 发布日期
        // 标题
        Drawable topTagDrawable = ResourceUtils.getDrawable(mContext,R.drawable.img_post_top_tag);
        holder.mTitleTV.setEndMixedText(info.getTitle(),info.isTop()? topTagDrawable : null);
        holder.mSourceTV.setText(info.getType()); // 帖子来源
        holder.mAddressTV.setText(info.getIpAddress()); // ip地址
        // 设置图片
        String[] imgGroup = info.getImgGroup();
        if (imgGroup == null || imgGroup.length == 0){
            holder.mImageLayout.setVisibility(View.GONE);
        } else {
            holder.mImageLayout.setVisibility(View.VISIBLE);
            FrescoUtils.loadImage(imgGroup[0],holder.mPostImageIV1);
        }
        // 阅读数量
        String model1 = mPersonReadCountModel == null?"":mPersonReadCountModel;
        holder.mReadNumTV.setText(String.format(model1,info.getClick()));
        // 评论数
        holder.mCommentNumTV.setText(info.getReply());
        holder.mShareNumTV.setText(info.getShare());
        // 点击分享
        holder.mShareNumTV.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickShare(info);
        });
        holder.view.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickItem(info.getLink());
        });
    }

    /**
     * Binds the same header, title, counters and clicks as the other bind methods, but with no
     * media block.
     */
    private void bindPostTextView(PostTextHolder holder, PostInfo info) {
        GlideUtils.loadCircle(mContext,info.getAvatarUrl(),38,38,GlideUtils.SCALE_FIT_CENTER,R.drawable.img_holder_avatar,holder.mAvatarIV);
        holder.mUsernameTV.setText(info.getUsername());
        holder.mPublishDateTV.setText(info.getPublishDate()); // 发布日期
        Drawable topTagDrawable = ResourceUtils.getDrawable(mContext,R.drawable.img_post_top_tag);
        holder.mTitleTV.setEndMixedText(info.getTitle(),info.isTop()? topTagDrawable : null);
        holder.mSourceTV.setText(info.getType()); // 帖子来源
        holder.mAddressTV.setText(info.getIpAddress()); // ip地址
        String model1 = mPersonReadCountModel == null?"":mPersonReadCountModel;
        holder.mReadNumTV.setText(String.format(model1,info.getClick()));
        holder.mCommentNumTV.setText(info.getReply());
        holder.mShareNumTV.setText(info.getShare());
        // 点击分享
        holder.mShareNumTV.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickShare(info);
        });
        holder.view.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickItem(info.getLink());
        });
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, since they occupy positions and receive the text layout.
        return mInfoList.size();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does not search the
     * view tree again. findViewById returns null for any id missing from the inflated layout.
     */
    static class PostTextHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatarIV; // 头像
        private final TextView mUsernameTV; // 用户名
        private final TextView mPublishDateTV; // 发布日期
        private final TextView mSourceTV; // 帖子来源
        private final TextView mAddressTV; // ip地址
        private final MixedContentTextView mTitleTV; // 标题
        private final TextView mReadNumTV; // 阅读数量
        private final TextView mShareNumTV; // 分享数
        private final TextView mCommentNumTV; //  评论数
        private final View view;

        PostTextHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mAvatarIV = view.findViewById(R.id.iv_avatar);
            mUsernameTV = view.findViewById(R.id.tv_username);
            mPublishDateTV = view.findViewById(R.id.tv_publish_date);
            mSourceTV = view.findViewById(R.id.tv_source);
            mAddressTV = view.findViewById(R.id.tv_address);
            mTitleTV = view.findViewById(R.id.tv_title);
            mReadNumTV = view.findViewById(R.id.tv_read_num);
            mShareNumTV = view.findViewById(R.id.tv_share_num);
            mCommentNumTV = view.findViewById(R.id.tv_comment_num);
        }
    }

    /**
     * Serves both the single and the multiple image layouts. The single-image bind reads only part
     * of these fields.
     */
    static class PostImageHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatarIV; // 头像
        private final TextView mUsernameTV; // 用户名
        private final TextView mPublishDateTV; // 发布日期
        private final TextView mSourceTV; // 帖子来源
        private final TextView mAddressTV; // ip地址
        private final MixedContentTextView mTitleTV; // 标题
        private final LinearLayout mImageLayout; // 图片布局
        private final SimpleDraweeView mPostImageIV1; // 图片1
        private final SimpleDraweeView mPostImageIV2; // 图片2
        private final SimpleDraweeView mPostImageIV3; // 图片3
        private final FrameLayout mPostImageLayout3; // 图片3布局
        private final TextView mTotalImageNumTV; // 图片总数量
        private final TextView mReadNumTV; // 阅读数量
        private final TextView mShareNumTV; // 分享数
        private final TextView mCommentNumTV; //  评论数
        private final View view;

        PostImageHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mAvatarIV = view.findViewById(R.id.iv_avatar);
            mUsernameTV = view.findViewById(R.id.tv_username);
            mPublishDateTV = view.findViewById(R.id.tv_publish_date);
            mSourceTV = view.findViewById(R.id.tv_source);
            mAddressTV = view.findViewById(R.id.tv_address);
            mTitleTV = view.findViewById(R.id.tv_title);
            mImageLayout = view.findViewById(R.id.layout_img);
            mPostImageIV1 = view.findViewById(R.id.iv_post_image1);
            mPostImageIV2 = view.findViewById(R.id.iv_post_image2);
            mPostImageIV3 = view.findViewById(R.id.iv_post_image3);
            mPostImageLayout3 = view.findViewById(R.id.layout_post_image3);
            mTotalImageNumTV = view.findViewById(R.id.tv_total_img_num);
            mReadNumTV = view.findViewById(R.id.tv_read_num);
            mShareNumTV = view.findViewById(R.id.tv_share_num);
            mCommentNumTV = view.findViewById(R.id.tv_comment_num);
        }
    }

    /**
     * Holds the header and counter views plus the video cover and its enclosing layout.
     * bindPostVideoView toggles that layout by whether a video URL is present.
     */
    static class PostVideoHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatarIV; // 头像
        private final TextView mUsernameTV; // 用户名
        private final TextView mPublishDateTV; // 发布日期
        private final TextView mSourceTV; // 帖子来源
        private final TextView mAddressTV; // ip地址
        private final MixedContentTextView mTitleTV; // 标题
        private final ImageView mVideoCoverIV; // 视频封面
        private final FrameLayout mVideoLayout; // 视频布局
        private final TextView mReadNumTV; // 阅读数量
        private final TextView mShareNumTV; // 分享数
        private final TextView mCommentNumTV; //  评论数
        private final View view;

        PostVideoHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mAvatarIV = view.findViewById(R.id.iv_avatar);
            mUsernameTV = view.findViewById(R.id.tv_username);
            mPublishDateTV = view.findViewById(R.id.tv_publish_date);
            mSourceTV = view.findViewById(R.id.tv_source);
            mAddressTV = view.findViewById(R.id.tv_address);
            mTitleTV = view.findViewById(R.id.tv_title);
            mVideoCoverIV = view.findViewById(R.id.iv_video_cover);
            mVideoLayout = view.findViewById(R.id.layout_video);
            mReadNumTV = view.findViewById(R.id.tv_read_num);
            mShareNumTV = view.findViewById(R.id.tv_share_num);
            mCommentNumTV = view.findViewById(R.id.tv_comment_num);
        }
    }

    /**
     * Appends after the existing rows. notifyDataSetChanged rebinds all rows, not only the new
     * ones, and a null list makes addAll throw NullPointerException.
     */
    public void loadMore(List<PostInfo> list){
        mInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clearing first makes the feed exactly the given posts, so an empty list leaves the feed
     * empty.
     */
    public void refresh(List<PostInfo> list){
        mInfoList.clear();
        mInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the templates loaded from resources in the constructor. Either may be null, which
     * blanks the matching text on the next bind, and rebinding every row is what applies the new
     * templates.
     */
    public void refreshText(String personReadNum, String imgNum){
        mPersonReadCountModel = personReadNum;
        mImgCountModel = imgNum;
        notifyDataSetChanged();
    }

    /**
     * May be called at any time, including with null, because each click checks the field when it
     * happens.
     */
    public void setOnClickItemListener(OnClickItemListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onClickShare receives the whole post, while onClickItem receives only the string returned by
     * its getLink.
     */
    public interface OnClickItemListener {
        void onClickShare(PostInfo info);

        void onClickItem(String link);
    }
}
