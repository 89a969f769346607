/*
 * Shows album thumbnails loaded with Fresco and draws a colored border around a single focused
 * item. Tapping a thumbnail first moves the focus to it through refreshAlbumFocus and then reports
 * the position and item to the listener. refresh replaces the whole list, while add and remove
 * change one item at a time. Each of these sends the matching RecyclerView notification.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.SelectAlbum;

import java.util.LinkedList;
import java.util.List;

public class AlbumPreviewSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<SelectAlbum> mAlbumList = new LinkedList<>();
    /**
     * Index of the highlighted item; -1 means none. It starts at 0, so the first item is focused
     * before any tap.
     */
    private int mFocusPosition = 0;
    private OnClickItemListener mListener;

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final SimpleDraweeView coverIV;

        VideoViewHolder(View root) {
            super(root);
            view = root;
            coverIV = view.findViewById(R.id.iv_cover);
        }
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        private final SimpleDraweeView coverIV;

        PictureViewHolder(View root) {
            super(root);
            view = root;
            coverIV = view.findViewById(R.id.iv_cover);
        }
    }

    public AlbumPreviewSelectAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type: 1 for a video row, 2 for a picture row.
        return mAlbumList.get(position).getAlbum().getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // 视频
            case 1:
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_album_preview_select_video, parent, false);
                viewHolder = new VideoViewHolder(videoView);
                break;
            // 图片
            case 2:
                View pictureView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_album_preview_select_picture, parent, false);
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
                FrescoUtils.loadFile(selectAlbum.getAlbum().getPath(), videoHolder.coverIV);
                // Only the focused row gets the border. The others call hideBorder so that a
                // recycled row that was once focused loses it.
                if (position == mFocusPosition) {
                    FrescoUtils.showBorder(mContext, DensityUtil.dip2px(mContext, 5f),
                            DensityUtil.dip2px(mContext, 2f), ResourceUtils.getColor(mContext, R.color.color_219bff), videoHolder.coverIV);
                } else {
                    FrescoUtils.hideBorder(mContext, DensityUtil.dip2px(mContext, 5f), videoHolder.coverIV);
                }
                // The position is read at click time instead of using the bound position, because
                // add and remove shift items without rebinding the others. NO_POSITION means the
                // row is being removed or the data is mid-update.
                videoHolder.view.setOnClickListener(v -> {
                    int currentPosition = videoHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    refreshAlbumFocus(currentPosition);
                    if (mListener != null) {
                        // The second argument is always 0 here, and the item passed is the one
                        // captured when the row was bound.
                        mListener.onClickItem(currentPosition, 0, selectAlbum);
                    }
                });
            }
            break;
            case 2: {
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                FrescoUtils.loadFile(selectAlbum.getAlbum().getPath(), pictureViewHolder.coverIV);
                if (position == mFocusPosition) {
                    FrescoUtils.showBorder(mContext, DensityUtil.dip2px(mContext, 5f),
                            DensityUtil.dip2px(mContext, 2f), ResourceUtils.getColor(mContext, R.color.color_219bff), pictureViewHolder.coverIV);
                } else {
                    FrescoUtils.hideBorder(mContext, DensityUtil.dip2px(mContext, 5f), pictureViewHolder.coverIV);
                }
                pictureViewHolder.view.setOnClickListener(v -> {
                    int currentPosition = pictureViewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    refreshAlbumFocus(currentPosition);
                    if (mListener != null) {
                        mListener.onClickItem(currentPosition, 0, selectAlbum);
                    }
                });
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

    public void refresh(List<SelectAlbum> albumList) {
        mAlbumList.clear();
        mAlbumList.addAll(albumList);
        notifyDataSetChanged();
    }

    /**
     * In range, both the old and the new focus rows are marked changed. They rebind on a later
     * layout pass, after mFocusPosition has been updated, so the old row loses its border and the
     * new row gains it. Out of range, for example -1, clears the focus and rebinds every row.
     */
    public void refreshAlbumFocus(int position) {
        if (position >= 0 && position < mAlbumList.size()) {
            notifyItemChanged(mFocusPosition);
            notifyItemChanged(position);
            mFocusPosition = position;
        } else {
            mFocusPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void add(SelectAlbum album) {
        mAlbumList.add(album);
        // The new item is the last one, so its index is size - 1.
        notifyItemInserted(mAlbumList.size() - 1);
    }

    public void remove(SelectAlbum album) {
        // The index is looked up while the item is still in the list; removing it first would make
        // indexOf miss it. Only the first equal item is removed.
        notifyItemRemoved(mAlbumList.indexOf(album));
        mAlbumList.remove(album);
    }

    /**
     * Replaces any earlier listener. With null, taps still move the focus but nothing is reported.
     */
    public void setListener(OnClickItemListener<SelectAlbum> listener) {
        mListener = listener;
    }
}
