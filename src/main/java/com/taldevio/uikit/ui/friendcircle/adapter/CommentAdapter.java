/*
 * Binds a list of comments. Each row shows the comment and, when it has replies, its first reply
 * plus a "view more" link. All clicks go to one OnClickItemListener together with an action code.
 * N_CLICK_PARENT, N_CLICK_CHILD and N_VIEW_MORE_REPLY pass the comment or reply. N_CLICK_UP passes
 * an SVResult holding the comment and a callback, which the listener calls to update the like box
 * once its request ends. refresh replaces the list, loadMore and insertComment extend it, and
 * refreshLowerComment adds a reply to a row.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentResp;
import com.taldevio.nativeui.server.resp.CommunityVideoCommentUser;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.callback.SVOperateCallback;
import com.taldevio.uikit.common.callback.SVResult;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.MixedContentTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> implements BaseRecyclerAdapter<CommunityVideoCommentResp> {

    private final List<CommunityVideoCommentResp> mCommentList = new ArrayList<>();
    private final Context mContext;
    /**
     * Action codes passed as the second argument of onClickItem, so that one listener can tell
     * which part of a row was tapped.
     */
    public static final int N_VIEW_MORE_REPLY = 1;
    public static final int N_CLICK_PARENT = 2;
    public static final int N_CLICK_CHILD = 3;
    public static final int N_CLICK_UP = 4;
    private OnClickItemListener mListener;
    /**
     * Format pattern for the "view more" text, filled with the reply count; starts from a resource
     * and may be replaced by refreshText.
     */
    private String viewMoreModel;

    static class CommentHolder extends RecyclerView.ViewHolder {
        private final ImageView commentAvatarIV;
        final CheckBox commentUpCB;

        private final MixedContentTextView commentNameTV;
        private final TextView commentContentTV;
        private final TextView commentDateTV;
        private final ImageView replyAvatarIV;
        final CheckBox replyUpCB;

        private final TextView replyNameTV;
        private final TextView replyContentTV;
        private final TextView replyDateTV;
        private final TextView viewMoreTV;
        private final LinearLayout replyLayout;
        private final LinearLayout moreReplyLayout;
        private final RelativeLayout commentLayout;
        private final RelativeLayout firstReplyLayout;

        CommentHolder(View root) {
            super(root);
            commentAvatarIV = root.findViewById(R.id.iv_comment_avatar);
            commentUpCB = root.findViewById(R.id.cb_comment_up);
            commentNameTV = root.findViewById(R.id.tv_comment_name);
            commentContentTV = root.findViewById(R.id.tv_comment_content);
            commentDateTV = root.findViewById(R.id.tv_comment_date);
            replyAvatarIV = root.findViewById(R.id.iv_reply_avatar);
            replyUpCB = root.findViewById(R.id.cb_reply_up);
            replyNameTV = root.findViewById(R.id.tv_reply_name);
            replyContentTV = root.findViewById(R.id.tv_reply_content);
            replyDateTV = root.findViewById(R.id.tv_reply_date);
            viewMoreTV = root.findViewById(R.id.tv_view_more);
            replyLayout = root.findViewById(R.id.layout_reply);
            moreReplyLayout = root.findViewById(R.id.layout_more_reply);
            commentLayout = root.findViewById(R.id.layout_comment);
            firstReplyLayout = root.findViewById(R.id.layout_first_reply);
        }
    }

    public CommentAdapter(Context context) {
        mContext = context;
        viewMoreModel = mContext.getString(R.string.view_more_comment);
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the parts a comment doesn't need are hidden during
        // binding.
        View root = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_sv_comment, parent, false);
        return new CommentHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CommunityVideoCommentResp communityVideoCommentResp = mCommentList.get(position);
        if (communityVideoCommentResp == null) {
            return;
        }
        CommunityVideoCommentUser commentUser = communityVideoCommentResp.getCommentUser();
        // A missing user gives an empty avatar URL and an empty name instead of skipping the row.
        GlideUtils.loadCircle(mContext, commentUser == null ? "" : commentUser.getAvatar(), 32, 32,
                GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.commentAvatarIV);
        holder.commentNameTV.setText(commentUser == null ? "" : commentUser.getUsername());
        holder.commentContentTV.setText(communityVideoCommentResp.getContent());
        holder.commentDateTV.setText(communityVideoCommentResp.getDate());
        holder.commentUpCB.setText(communityVideoCommentResp.getUpCount());
        holder.commentUpCB.setChecked(communityVideoCommentResp.isUp());
        // A CheckBox toggles itself before this listener runs, so the box already shows the new
        // state. The request result then confirms it in onSuccess, or onFail restores the state of
        // the bound model.
        holder.commentUpCB.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            SVResult<CommunityVideoCommentResp> svResult = new SVResult<>(communityVideoCommentResp,
                    new SVOperateCallback<CommunityVideoCommentResp>() {
                        @Override
                        public void onSuccess(CommunityVideoCommentResp newCommunityVideoCommentResp) {
                            // Both the checked state and the like count are taken from the
                            // response the listener returns, not from the bound model.
                            holder.commentUpCB.setChecked(newCommunityVideoCommentResp.isUp());
                            holder.commentUpCB.setText(newCommunityVideoCommentResp.getUpCount());
                        }

                        @Override
                        public void onFail() {
                            // Restores the checked state from the model captured at bind time; the
                            // count text is left as it was.
                            holder.commentUpCB.setChecked(communityVideoCommentResp.isUp());
                        }
                    });
            mListener.onClickItem(holder.getAdapterPosition(), N_CLICK_UP, svResult);
        });
        // The position is read at click time, so rows inserted above by insertComment don't make
        // this report a stale index.
        holder.commentLayout.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            if (mListener == null || currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onClickItem(currentPosition, N_CLICK_PARENT, communityVideoCommentResp);
        });
        CommunityVideoCommentResp.LowerComment lowerComment = communityVideoCommentResp.getLowerComment();
        // Without reply data the reply block is hidden and nothing below it is bound.
        if (lowerComment == null) {
            holder.replyLayout.setVisibility(View.GONE);
            return;
        }
        // A count of zero or less hides the reply block. Otherwise only the first reply in the
        // list is shown, whatever the count.
        int count = lowerComment.getCount();
        if (count <= 0) {
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            // Relies on the reply list being non-null and non-empty whenever the count is
            // positive.
            CommunityVideoCommentResp replyComment = lowerComment.getCommentReplyList().get(0);
            if (replyComment == null) {
                return;
            }
            CommunityVideoCommentUser replyCommentUser = replyComment.getCommentUser();
            holder.replyLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadCircle(mContext, replyCommentUser == null ? "" : replyCommentUser.getAvatar(), 20, 20,
                    GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.replyAvatarIV);
            holder.replyNameTV.setText(replyCommentUser == null ? "" : replyCommentUser.getUsername());
            holder.replyContentTV.setText(replyComment.getContent());
            holder.replyDateTV.setText(replyComment.getDate());
            holder.replyUpCB.setText(replyComment.getUpCount());
            holder.replyUpCB.setChecked(replyComment.isUp());
            // Same toggle-and-confirm flow as the comment's like box, but the SVResult carries the
            // reply, so the listener acts on the reply.
            holder.replyUpCB.setOnClickListener(v -> {
                if (mListener == null) {
                    return;
                }
                SVResult<CommunityVideoCommentResp> svResult = new SVResult<>(replyComment,
                        new SVOperateCallback<CommunityVideoCommentResp>() {
                            @Override
                            public void onSuccess(CommunityVideoCommentResp newCommunityVideoCommentResp) {
                                holder.replyUpCB.setChecked(newCommunityVideoCommentResp.isUp());
                                holder.replyUpCB.setText(newCommunityVideoCommentResp.getUpCount());
                            }

                            @Override
                            public void onFail() {
                                holder.replyUpCB.setChecked(replyComment.isUp());
                            }
                        });
                mListener.onClickItem(holder.getAdapterPosition(), N_CLICK_UP, svResult);
            });
            // Tapping the shown reply reports N_CLICK_CHILD with the reply itself, while the row
            // position still identifies the parent comment.
            holder.firstReplyLayout.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (mListener == null || currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mListener.onClickItem(currentPosition, N_CLICK_CHILD, replyComment);
            });
            // The link appears only when there are replies beyond the one shown. For example,
            // count 3 formats viewMoreModel with 3, while count 1 hides the link.
            if (count > 1) {
                holder.moreReplyLayout.setVisibility(View.VISIBLE);
                holder.viewMoreTV.setText(String.format(viewMoreModel, lowerComment.getCount()));
                holder.viewMoreTV.setOnClickListener(v -> {
                    if (mListener == null) {
                        return;
                    }
                    mListener.onClickItem(holder.getAdapterPosition(), N_VIEW_MORE_REPLY, communityVideoCommentResp);
                });
            } else {
                holder.moreReplyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCommentList.size();
    }

    @Override
    public void refresh(Map<CommunityVideoCommentResp, Boolean> data) {

    }

    @Override
    public void refresh(List<CommunityVideoCommentResp> commentList) {
        mCommentList.clear();
        mCommentList.addAll(commentList);
        notifyDataSetChanged();
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
        // Server text replaces the resource pattern. Because it is passed to String.format with
        // the count, it has to accept that single argument.
        viewMoreModel = textSiteConfigResp.getTextViewComment();
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the current rows; every row is rebound, not just the new ones.
     */
    public void loadMore(List<CommunityVideoCommentResp> commentList) {
        mCommentList.addAll(commentList);
        notifyDataSetChanged();
    }

    /**
     * Adds a new reply under the comment at position. It creates the reply holder and list if they
     * are missing, adds one to the count (stored back as a string) and appends the reply at the
     * end. Example: count 1 becomes 2, so the row keeps its first reply and now shows the
     * view-more link.
     */
    public void refreshLowerComment(int position, CommunityVideoCommentResp lowerComment) {
        CommunityVideoCommentResp resp = mCommentList.get(position);
        CommunityVideoCommentResp.LowerComment comment = resp.getLowerComment();
        if (comment == null) {
            comment = new CommunityVideoCommentResp.LowerComment();
        }
        comment.setCount(String.valueOf(comment.getCount() + 1));
        List<CommunityVideoCommentResp> oldList = comment.getCommentReplyList();
        if (oldList == null) {
            oldList = new ArrayList<>();
        }
        oldList.add(lowerComment);
        comment.setCommentReplyList(oldList);
        resp.setLowerComment(comment);
        notifyItemChanged(position);
    }

    public void insertComment(CommunityVideoCommentResp communityVideoCommentResp) {
        // New comments go to the top. Notifying only index 0 shifts the other rows without
        // rebinding them, which is why the click handlers read getAdapterPosition.
        mCommentList.add(0, communityVideoCommentResp);
        notifyItemInserted(0);
    }

    /**
     * Raw listener type: the third argument of onClickItem depends on the action code, being a
     * comment, a reply or an SVResult.
     */
    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }
}
