/*
 * Feeds a RecyclerView with large previews of album items, building a video-player row or an image
 * row from each item's type, and tracks how many items are selected and in what order. refresh
 * replaces the whole list. The mode set through refreshCurrentAlbumType decides which rows show a
 * "cannot select" overlay. refreshAlbumSelectStatus toggles one item and renumbers the other
 * selected items so their orders stay contiguous. It sends no RecyclerView notification, so
 * callers redraw the rows themselves.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.model.SelectAlbum;
import com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia.JZCustomMediaIjk;
import com.taldevio.uikit.ui.widget.videoPlayer.HNPreviewVideoPlayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AlbumPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseRecyclerAdapter<SelectAlbum> {

    private final Context mContext;
    private final List<SelectAlbum> mAlbumList = new LinkedList<>();
    /**
     * Running count of selected items, seeded by the constructor; the next item selected gets
     * order mSelectCount + 1.
     */
    private int mSelectCount;
    // 当前视频还是图片模式，0：正常模式 1：正在选择视频模式 2：正在选择图片模式
    private int mCurrentAlbumType;
    /**
     * Overlay text for picture rows while in video mode (1); starts from a string resource and may
     * be replaced by refreshText.
     */
    private String mCannotSelectPicInVideoModel;

    /**
     * Overlay text for video rows while in picture mode (2); starts from a string resource and may
     * be replaced by refreshText.
     */
    private String mCannotSelectVideoInPicModel;

    static class PictureViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverIV;
        private final FrameLayout selectHintLayout;
        private final TextView selectHintTV;

        PictureViewHolder(View root) {
            super(root);
            coverIV = root.findViewById(R.id.iv_cover);
            selectHintLayout = root.findViewById(R.id.layout_select_hint);
            selectHintTV = root.findViewById(R.id.tv_select_hint);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        private final HNPreviewVideoPlayer videoPlayer;
        private final FrameLayout selectHintLayout;
        private final TextView selectHintTV;

        VideoViewHolder(View root) {
            super(root);
            videoPlayer = root.findViewById(R.id.video_player);
            selectHintLayout = root.findViewById(R.id.layout_select_hint);
            selectHintTV = root.findViewById(R.id.tv_select_hint);
        }
    }

    public AlbumPreviewAdapter(Context context, int selectCount) {
        mContext = context;
        mSelectCount = selectCount;
        mCannotSelectPicInVideoModel = mContext.getString(R.string.cannot_select_album_image_hint);
        mCannotSelectVideoInPicModel = mContext.getString(R.string.cannot_select_album_video_hint);
    }

    @Override
    public int getItemViewType(int position) {
        // The album's type is used directly as the view type: 1 builds a video row and 2 a picture
        // row in both onCreateViewHolder and onBindViewHolder.
        return mAlbumList.get(position).getAlbum().getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // 视频
            case 1:
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_album_preview_video, parent, false);
                viewHolder = new VideoViewHolder(videoView);
                break;
            // 图片
            case 2:
                View pictureView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_album_preview_picture, parent, false);
                viewHolder = new PictureViewHolder(pictureView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectAlbum selectAlbum = mAlbumList.get(position);
        if (selectAlbum == null) {
            return;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1: {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // The same path feeds both the player and the poster image, so the poster is
                // loaded from the video file itself.
                videoHolder.videoPlayer.setUp(selectAlbum.getAlbum().getPath(), "", 0, JZCustomMediaIjk.class);
                GlideUtils.load(mContext, selectAlbum.getAlbum().getPath(), 0, GlideUtils.SCALE_CENTER_CROP,
                        GlideUtils.NULL_HOLDER_ID, videoHolder.videoPlayer.posterImageView);
                // In picture mode (2) videos can't be picked, so the overlay explains why.
                // Otherwise it is hidden explicitly, because this row may be recycled from one
                // that showed it.
                if (mCurrentAlbumType == 2) {
                    videoHolder.selectHintTV.setText(mCannotSelectVideoInPicModel);
                    videoHolder.selectHintLayout.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.selectHintLayout.setVisibility(View.GONE);
                }
            }
            break;
            case 2: {
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                GlideUtils.load(mContext, selectAlbum.getAlbum().getPath(), 0, GlideUtils.SCALE_CENTER,
                        GlideUtils.NULL_HOLDER_ID, pictureViewHolder.coverIV);
                // Mirror of the video case: pictures get the overlay only in video mode (1).
                if (mCurrentAlbumType == 1) {
                    pictureViewHolder.selectHintTV.setText(mCannotSelectPicInVideoModel);
                    pictureViewHolder.selectHintLayout.setVisibility(View.VISIBLE);
                } else {
                    pictureViewHolder.selectHintLayout.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumList.size();
    }

    @Override
    public void refresh(Map<SelectAlbum, Boolean> data) {

    }

    @Override
    public void refresh(List<SelectAlbum> albumList) {
        // Copies the items into the adapter's own list, so later changes to the caller's list
        // don't reach the rows; the SelectAlbum objects themselves are shared.
        mAlbumList.clear();
        mAlbumList.addAll(albumList);
        notifyDataSetChanged();
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {
        // Server-supplied texts replace the resource defaults, and the full rebind makes rows
        // already on screen show them.
        mCannotSelectVideoInPicModel = textSiteConfigResp.getTextCannotSelectVideoInPic();
        mCannotSelectPicInVideoModel = textSiteConfigResp.getTextCannotSelectPicInVideo();
        notifyDataSetChanged();
    }

    public void refreshCurrentAlbumType(int albumType) {
        // Every row's overlay depends on this mode, so all rows are rebound.
        mCurrentAlbumType = albumType;
        notifyDataSetChanged();
    }

    /**
     * Closes the gap left by an unselected item: each still-selected item ordered after it moves
     * down by one. Example: orders 1, 2, 3 with order 2 unselected leave 3 becoming 2. The
     * unselected item itself is skipped, since it is already marked unselected when this runs.
     */
    private void refreshOrderListAfterUnSelect(int unSelectPosition) {
        int unSelectOrder = mAlbumList.get(unSelectPosition).getSelectOrder();

        for (int i = 0; i < mAlbumList.size(); i++) {
            SelectAlbum selectAlbum = mAlbumList.get(i);
            int selectOrder = selectAlbum.getSelectOrder();
            if (!selectAlbum.isAlbumSelected() || selectOrder <= unSelectOrder) {
                continue;
            }
            selectOrder--;
            selectAlbum.setSelectOrder(selectOrder);
        }
    }

    /**
     * Toggles one item. Selecting puts it at order mSelectCount + 1; with 2 selected it gets order
     * 3 and the count becomes 3. Unselecting renumbers the later items, clears the item's order to
     * 0 and lowers the count.
     */
    public void refreshAlbumSelectStatus(int position) {
        SelectAlbum selectAlbum = mAlbumList.get(position);
        boolean selected = selectAlbum.isAlbumSelected();
        selectAlbum.setAlbumSelected(!selected);
        if (selectAlbum.isAlbumSelected()) {
            // 如果现在选择状态为已选择状态
            selectAlbum.setSelectOrder(mSelectCount + 1);
            mSelectCount++;
        } else {
            // Has to run before setSelectOrder(0), because it reads the unselected item's old
            // order.
            refreshOrderListAfterUnSelect(position);
            selectAlbum.setSelectOrder(0);
            mSelectCount--;
        }
    }

    public SelectAlbum getSelectAlbum(int position) {
        return mAlbumList.get(position);
    }

    public List<SelectAlbum> getAlbumList() {
        // Returns the adapter's own list, so changes made through it alter what the adapter shows
        // without any notify call.
        return mAlbumList;
    }
}
