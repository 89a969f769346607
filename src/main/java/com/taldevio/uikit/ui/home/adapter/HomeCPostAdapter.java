/*
 * Binds post summaries into a RecyclerView whose rows alternate between two layouts by position.
 * refresh(List) replaces the whole backing list and triggers a full rebind. onBindViewHolder then
 * fills each row with the title and a reply-count line built from a localized template, and wires
 * a row click that hands the post link to the registered listener. The listener and the template
 * belong to the adapter and are shared by every row, while the map and text refresh overloads
 * leave the adapter unchanged.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.PostDetailResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 帖子推荐适配器
 */
public class HomeCPostAdapter extends RecyclerView.Adapter<HomeCPostAdapter.PostHolder> implements BaseRecyclerAdapter<PostDetailResp> {

    private Context context;

    private OnClickItemListener listener;

    private final int TYPE_BLUE = 1;
    private final int TYPE_YELLOW = 2;

    /**
     * Backing list read by getItemCount and onBindViewHolder; only refresh(List) replaces its
     * contents.
     */
    private List<PostDetailResp> postList = new ArrayList<>();

    // 国际化文字模板
    private String numberOfDiscussionModel;

    public HomeCPostAdapter(Context context) {
        this.context = context;
        // The template is resolved once here and reused by every bind, where String.format fills
        // it with the reply count.
        numberOfDiscussionModel = context.getString(R.string.number_of_discussion);
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get the blue view type and odd ones the yellow type; for example position
        // 3 gives 3 % 2 = 1, so TYPE_YELLOW, and onCreateViewHolder then inflates the yellow
        // layout.
        return (position % 2 == 0) ? TYPE_BLUE : TYPE_YELLOW;
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据类型获取布局
        int layout = viewType == TYPE_BLUE ? R.layout.recycler_item_homec_post_blue : R.layout.recycler_item_homec_post_yellow;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new PostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, final int position) {
        final PostDetailResp postDetailResp = postList.get(position);
        // A null entry skips binding for that row.
        if (postDetailResp == null) {
            return;
        }

        // 标题
        holder.postContentTV.setText(postDetailResp.getTitle());
        // 回复数
        SpannableString replyCountText = new SpannableString(String.format(numberOfDiscussionModel, postDetailResp.getReply()));
        // Enlarges only the first character of the formatted text, from index 0 up to 1 exclusive,
        // to 1.077 times the normal size.
        replyCountText.setSpan(new RelativeSizeSpan(1.077F), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.numberOfDiscussionTV.setText(replyCountText);

        // 列表点击
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                // The listener receives the bound position, a fixed 0 and the post link; nothing
                // happens while no listener is set.
                listener.onClickItem(position, 0, postDetailResp.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @Override
    public void refresh(List<PostDetailResp> list) {
        // Clearing and then copying into the adapter's own list means later changes to the
        // caller's list do not reach the adapter until refresh is called again;
        // notifyDataSetChanged rebinds every visible row.
        postList.clear();
        postList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<PostDetailResp, Boolean> map) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {

    }

    /**
     * 内部组件
     */
    static class PostHolder extends RecyclerView.ViewHolder {

        private View view;

        private TextView hotDiscussionTV;
        private TextView postContentTV;
        private ImageView moreIV;
        private TextView numberOfDiscussionTV;

        PostHolder(@NonNull View view) {
            super(view);
            // The root view is kept so the adapter can attach the click to the whole item.
            this.view = view;

            hotDiscussionTV = this.view.findViewById(R.id.tv_hot_discuss_post);
            postContentTV = this.view.findViewById(R.id.tv_post_content);
            moreIV = this.view.findViewById(R.id.iv_more);
            numberOfDiscussionTV = this.view.findViewById(R.id.tv_number_of_discussion);
        }

    }

}
