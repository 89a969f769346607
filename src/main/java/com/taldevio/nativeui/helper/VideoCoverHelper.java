/*
 * Extracts a video's first frame and shows it in an ImageView without blocking the UI thread.
 * setVideoFirstFrame records the requested path for each view, decodes the frame on a single
 * background thread, and then posts back to the main thread. The bitmap is applied only if the
 * view still wants that same path.
 */
package com.taldevio.nativeui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 取视频的首帧作为封面
 */
public class VideoCoverHelper {

    /**
     * A single thread, so frame decodes run one at a time in the order they were requested.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 每个ImageView最后一次要求显示的视频，列表复用时丢弃过期的结果
     */
    private static final Map<ImageView, String> PENDING = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * 取本地或网络视频的首帧，失败时返回 null
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                // Network paths use the overload that takes a request-header map, which is empty
                // here.
                retriever.setDataSource(videoPath, new HashMap<>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC returns the sync frame nearest the start of the
            // video.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 在后台取视频首帧，取到后显示到imageView上
     */
    public static void setVideoFirstFrame(Context context, ImageView imageView, String videoPath) {
        PENDING.put(imageView, videoPath);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = createVideoThumbnail(videoPath);
            ContextCompat.getMainExecutor(context).execute(() -> {
                // Example: a view is bound to a.mp4 and then to b.mp4; the a.mp4 frame finishes
                // first, finds b.mp4 pending, and is discarded.
                if (bitmap != null && videoPath.equals(PENDING.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }
}
