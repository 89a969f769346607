/*
 * Binds comment records to rows that show the avatar, name, date, content and a like checkbox. A
 * tap on a row sends N_CLICK_USER with the record. A tap on the checkbox sends N_CLICK_UP with an
 * SVResult whose callback updates that holder. When a comment replies to another user, the content
 * is prefixed with a reply template formatted with that user's name, and part of the prefix is
 * coloured grey. The template comes from a resource and can be replaced by refreshText. The list
 * changes through refresh, loadMore and insertReply.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentUser;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.callback.SVOperateCallback;
import com.taldevio.uikit.common.callback.SVResult;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论列表
 *
 */

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyHolder> implements BaseRecyclerAdapter<CommunityVideoCommentResp> {

    private final List<CommunityVideoCommentResp> mReplyList = new ArrayList<>();
    private final Context mContext;
    /**
     * A String.format pattern. The constructor and refreshText each append a full-width colon to
     * it, and bind formats it with the replied-to username.
     */
    private String mReplyUserModel;
    public static final int N_CLICK_USER = 1;
    public static final int N_CLICK_UP = 2;
    private OnClickItemListener mListener;

    static class ReplyHolder extends RecyclerView.ViewHolder{

        private final View view;
        private final ImageView avatarIV;
        final CheckBox upCB;
        private final TextView usernameTV;
        private final TextView replyContentTV;
        private final TextView dateTV;

        ReplyHolder(View itemView) {
            super(itemView);
            view = itemView;
            avatarIV = view.findViewById(R.id.iv_avatar);
            upCB = view.findViewById(R.id.cb_up);
            usernameTV = view.findViewById(R.id.tv_username);
            replyContentTV = view.findViewById(R.id.tv_reply_content);
            dateTV = view.findViewById(R.id.tv_date);
        }
    }

    public ReplyAdapter(Context context){
        mContext = context;
        mReplyUserModel = context.getString(R.string.reply_someone) + "：";
    }

    @NonNull
    @Override
    public ReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_sv_reply, parent, false);
        return new ReplyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyHolder holder, final int position) {
        final CommunityVideoCommentResp resp = mReplyList.get(position);
        if(resp == null){
            return;
        }
        // Either user may be null. A null comment user gives an empty avatar URL and an empty
        // name.
        final CommunityVideoCommentUser commentUser = resp.getCommentUser();
        final CommunityVideoCommentUser replyUser = resp.getReplyUser();
        //用户名
        GlideUtils.loadCircle(mContext, commentUser == null ? "":commentUser.getAvatar(), 32, 32, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.avatarIV);
        holder.usernameTV.setText(commentUser == null ? "" : commentUser.getUsername());
        //时间
        holder.dateTV.setText(resp.getDate());

        //回复的用户
        if(replyUser == null){
            holder.replyContentTV.setText(resp.getContent());
        }else {
            // A null name becomes an empty string, so the format call and the span end below use a
            // defined length.
            String replyUsername = replyUser.getUsername() == null ? "" : replyUser.getUsername();
            String format = String.format(mReplyUserModel, replyUsername);
            String finalContent = format + resp.getContent();
            SpannableString styleContent = new SpannableString(finalContent);
            // The span colours the characters from index 2 up to, but not including, the username
            // length plus 3. For a three-letter name, that is indices 2 through 5. It is applied
            // only when the text is longer than 2 characters.
            if(styleContent.length() > 2){
                styleContent.setSpan(new ForegroundColorSpan(Color.parseColor("#8D8E91")), 2, replyUsername.length() + 3 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //回复内容
            holder.replyContentTV.setText(styleContent);
        }

        //点赞数量
        holder.upCB.setText(resp.getUpCount());
        holder.upCB.setChecked(resp.isUp());
        //点赞
        holder.upCB.setOnClickListener(v -> {
            Logger.i("up click");
            if(mListener == null){
                return;
            }
            SVOperateCallback<CommunityVideoCommentResp> callback = new SVOperateCallback<CommunityVideoCommentResp>() {
                @Override
                public void onSuccess(CommunityVideoCommentResp result) {
                    holder.upCB.setChecked(result.isUp());
                    holder.upCB.setText(result.getUpCount());
                }

                @Override
                public void onFail() {
                    holder.upCB.setChecked(resp.isUp());
                }
            };
            SVResult<CommunityVideoCommentResp> param = new SVResult<>(resp, callback);
            mListener.onClickItem(position, N_CLICK_UP, param);
        });

        //点击
        holder.view.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClickItem(position, N_CLICK_USER, resp);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mReplyList.size();
    }

    @Override
    public void refresh(List<CommunityVideoCommentResp> list) {
        mReplyList.clear();
        mReplyList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<CommunityVideoCommentResp, Boolean> newData) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp resp) {
        mReplyUserModel = resp.getTextReplySomeone() + "：";
        notifyDataSetChanged();
    }

    public void loadMore(List<CommunityVideoCommentResp> list){
        mReplyList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Puts the new reply at the top. notifyItemInserted(0) shifts the existing rows down by one
     * instead of rebinding the whole list.
     */
    public void insertReply(CommunityVideoCommentResp reply){
        mReplyList.add(0, reply);
        notifyItemInserted(0);
    }

    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }
}
