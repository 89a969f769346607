/*
 * Shows a list of Album videos in a RecyclerView. Each row loads the thumbnail through GlideUtils
 * and shows the duration as two-part minute and second text. refresh replaces the whole list and
 * rebinds every row. Row taps go to the OnSelectVideoListener, if one is set, along with the bound
 * position and album.
 */
package com.taldevio.uikit.ui.post.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private final Context context;
    /**
     * The adapter owns this list; refresh copies the caller's items into it, so later changes to
     * the caller's list only show after another refresh.
     */
    private final List<Album> mVideoList = new ArrayList<>();
    private OnSelectVideoListener mListener;

    VideoAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        final Album album = mVideoList.get(position);

        GlideUtils.load(context, album.getVideoThumbnailPath(), 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, holder.mVideoThumbnailIV);
        // video length
        int seconds = (int) Math.round(album.getVideoDuration() / 1000.0);
        String minute = String.valueOf(seconds / 60);
        String second = String.valueOf(seconds % 60);
        // A one-digit value gets a leading zero, so the example above shows as "02" and "06"
        // through the video_duration string.
        if (minute.length() != 2) {
            minute = "0" + minute;
        }
        if (second.length() != 2) {
            second = "0" + second;
        }
        holder.mVideoDurationTV.setText(context.getString(R.string.video_duration, minute, second));
        // video select
        holder.mView.setOnClickListener(v -> {
            // The listener is read when the tap happens, so a listener set after binding still
            // receives clicks; the position is the one captured at bind time.
            if (mListener != null) {
                mListener.onSelectVideo(holder.mView, position, album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    public void refresh(List<Album> videoList) {
        mVideoList.clear();
        mVideoList.addAll(videoList);
        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged();
    }

    void setOnSelectListener(OnSelectVideoListener listener) {
        this.mListener = listener;
    }

    interface OnSelectVideoListener {
        void onSelectVideo(View itemView, int position, Album album);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView mVideoThumbnailIV;
        private final TextView mVideoDurationTV;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mVideoThumbnailIV = mView.findViewById(R.id.iv_video_thumbnail);
            mVideoDurationTV = mView.findViewById(R.id.tv_video_duration);
        }
    }
}
