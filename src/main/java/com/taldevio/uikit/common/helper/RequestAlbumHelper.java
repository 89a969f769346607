package com.taldevio.uikit.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldevio.function.util.FileCheckUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.concurrency.ScheduleThreadPoolManager;
import com.taldevio.nativeui.common.error.BaseError;
import com.taldevio.uikit.model.Album;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 读取本机相册(图片/视频)：在后台线程查询 MediaStore，结果回到主线程，按添加时间从新到旧排列
 */
public class RequestAlbumHelper {
    /**
     * Values match Album's type codes: 1 video, 2 image.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 2;

    private RequestAlbumHelper() {
    }

    /**
     * 相册中的全部图片和视频
     */
    public static void requestAlbum(Context context, @NonNull HNCallback<List<Album>, BaseError> callback) {
        request(context, true, callback);
    }

    /**
     * 相册中的全部图片
     */
    public static void requestAlbumPicture(Context context, @NonNull HNCallback<List<Album>, BaseError> callback) {
        request(context, false, callback);
    }

    private static void request(Context context, boolean withVideo, HNCallback<List<Album>, BaseError> callback) {
        // Application context, so the background task does not hold an Activity.
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Runs on the pool with no delay. Both success and failure are posted back to the main
        // thread.
        ScheduleThreadPoolManager.getInstance().schedule(() -> {
            try {
                List<MediaItem> items = new ArrayList<>(queryImages(resolver));
                if (withVideo) {
                    items.addAll(queryVideos(resolver));
                }
                // Each query is already newest-first, but merging images and videos needs a
                // re-sort. The sort is stable, so on an equal date images stay ahead of videos.
                Collections.sort(items, (a, b) -> Long.compare(b.dateAdded, a.dateAdded));
                List<Album> albumList = new ArrayList<>(items.size());
                for (MediaItem item : items) {
                    albumList.add(item.album);
                }
                mainHandler.post(() -> callback.onSuccess(albumList));
            } catch (RuntimeException e) {
                // 没有存储权限等
                mainHandler.post(() -> callback.onFail(new BaseError(-1, e.toString())));
            }
        }, 0L, TimeUnit.MILLISECONDS);
    }

    private static List<MediaItem> queryImages(ContentResolver resolver) {
        // Column order is relied on by query(): 0 path, 1 date added, 2 duration for videos.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        return query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">0", TYPE_IMAGE);
    }

    private static List<MediaItem> queryVideos(ContentResolver resolver) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION};
        return query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.SIZE + ">0", TYPE_VIDEO);
    }

    private static List<MediaItem> query(ContentResolver resolver, Uri uri, String[] projection, String selection, int type) {
        List<MediaItem> items = new ArrayList<>();
        // Sorted by projection[1], the date-added column. The SIZE > 0 selection skips zero-byte
        // entries.
        Cursor cursor = resolver.query(uri, projection, selection, null, projection[1] + " DESC");
        // A null cursor yields an empty list, not a failure.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // 读不到或太大(超过50M)的视频不能选
                if (type == TYPE_VIDEO && !FileCheckUtils.isNormalVideo(path)) {
                    continue;
                }
                Album album = new Album();
                album.setType(type);
                album.setPath(path);
                if (type == TYPE_VIDEO) {
                    album.setVideoDuration(cursor.getLong(2));
                }
                items.add(new MediaItem(album, cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Pairs an Album with its date added, which is used only for sorting.
     */
    private static class MediaItem {
        final Album album;
        final long dateAdded;

        MediaItem(Album album, long dateAdded) {
            this.album = album;
            this.dateAdded = dateAdded;
        }
    }
}
