/*
 * Wraps a standard video player view with a delete button for a post being composed. The player
 * gets a source when inflated, and setVideoPath and setVideoImage then replace the source and the
 * poster. The delete click goes straight to the registered listener. releaseVideo and dismissVideo
 * both release every player the video library tracks, not only this one.
 */
package com.taldevio.uikit.ui.post.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia.JZCustomMediaIjk;

public class PostVideoLayout extends RelativeLayout {


    private OnDeleteVideoListener onDeleteVideoListener;
    private JzvdStd               mVideoPlayer;
    private String                mPostUrl;

    public PostVideoLayout(Activity activity) {
        super(activity);
        initView(activity);
    }

    public void setPostUrl(String url) {
        mPostUrl = url;
    }

    public String getPostUrl() {
        return mPostUrl;
    }

    private void initView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View           layout   = inflater.inflate(R.layout.view_post_video, this);

        ImageView deleteBtn = layout.findViewById(R.id.iv_delete_video);
        // The listener is read at click time, so setOnDeleteVideoListener may be called after
        // construction but must come before the first click.
        deleteBtn.setOnClickListener(v -> onDeleteVideoListener.onDeleteVideo(v));

        mVideoPlayer = findViewById(R.id.videoplayer);
        // Gives the player a source at inflation, before any setVideoPath call; setVideoPath
        // reuses the same IJK-based media class.
        mVideoPlayer.setUp("http://2449.vod.myqcloud.com/2449_22ca37a6ea9011e5acaaf51d105342e3.f20.mp4", "", 0, JZCustomMediaIjk.class);
    }

    /**
     * Static and acts on all players, so a caller needs no reference to this layout.
     */
    public static void releaseVideo() {
        Jzvd.releaseAllVideos();
    }

    public void setVideoPath(String videoPath) {
        mVideoPlayer.setUp(videoPath, "", 0, JZCustomMediaIjk.class);
    }

    public void setVideoImage(Bitmap bitmap) {
        mVideoPlayer.posterImageView.setImageBitmap(bitmap);
    }

    public void setOnDeleteVideoListener(OnDeleteVideoListener listener) {
        onDeleteVideoListener = listener;
    }


    public void dismissVideo() {
        Jzvd.releaseAllVideos();
    }

    interface OnDeleteVideoListener {
        void onDeleteVideo(View v);
    }

}
