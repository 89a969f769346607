/*
 * Lets the user pick one local video for a post. onCreate loads the localized texts and then asks
 * for the storage permissions. Once they are granted, the MediaStore is queried on a pool thread,
 * newest first, and the Album list is posted back to the main thread into a three-column grid.
 * Tapping an item posts an EventOnRequestVideoSuccess with a one-item list, returns the path as
 * EXTRA_VIDEO_PATH with RESULT_OK, and closes the screen. When the permissions are denied, the
 * storage hint dialog is shown and nothing is loaded.
 */
package com.taldevio.uikit.ui.post.video;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.concurrency.ScheduleThreadPoolManager;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.event.EventOnRequestVideoSuccess;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 发帖：选择本地视频，选中的视频作为结果(EXTRA_VIDEO_PATH)返回，同时发出 EventOnRequestVideoSuccess
 */
@RuntimePermissions
public class VideoActivity extends BaseActivity {
    private final String TAG = VideoActivity.class.getSimpleName();
    // 选中的视频路径(返回结果)
    public static final String EXTRA_VIDEO_PATH = "VideoActivity.videoPath";
    // 发帖界面用这个请求码接收结果
    public static final int REQUEST_CODE_VIDEO = 114;

    private VideoAdapter mVideoAdapter;
    private TextView mTitleTV;
    private TextView mEmptyTV;
    private String mWriteStoragePermissionHintModel;
    /**
     * Main-looper handler that carries the query result back to the UI thread; onDestroy clears it
     * so that a result still pending is dropped.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void open(Activity activity) {
        // Null or destroyed callers are ignored, so nothing is started from a dead Activity.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The caller receives the result in its onActivityResult under REQUEST_CODE_VIDEO.
        activity.startActivityForResult(new Intent(activity, VideoActivity.class), REQUEST_CODE_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the permission dispatcher, which then calls
        // requestVideoPermission, showVideoPermissionDenied or showVideoPermissionNeverAskAgain.
        VideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void requestVideoPermission() {
        // Runs only after both storage permissions are granted.
        requestVideo();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showVideoPermissionDenied() {
        // Uses whatever hint is current at this moment, which refreshText may have replaced with
        // the localized text.
        PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showVideoPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The resource text is set first, so the dialog still has a hint when no localized config
        // exists.
        mWriteStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);
        initView();
        // Runs before the permission request, so a denial dialog can already show the localized
        // hint.
        refreshText();
        VideoActivityPermissionsDispatcher.requestVideoPermissionWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any result the background query posts after the screen is gone; showVideo
        // separately skips a result that arrives while the screen is finishing.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        getView(R.id.iv_back).setOnClickListener(v -> finish());
        mTitleTV = getView(R.id.tv_title);
        mEmptyTV = getView(R.id.tv_empty);
        RecyclerView recyclerView = getView(R.id.recycler_video);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mVideoAdapter = new VideoAdapter(this);
        recyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnSelectListener((itemView, position, album) -> {
            // Event listeners get a list with exactly the chosen Album, while the result Intent
            // carries only its path.
            List<Album> videoList = new ArrayList<>();
            videoList.add(album);
            EventBus.getDefault().post(new EventOnRequestVideoSuccess(videoList));
            Intent data = new Intent();
            data.putExtra(EXTRA_VIDEO_PATH, album.getVideoPath());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void refreshText() {
        String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // A null parse result or a missing site config returns early and leaves the resource texts
        // in place.
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguage, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = textResp == null ? null : textResp.getSiteConfig();
        if (resp == null) {
            return;
        }
        mTitleTV.setText(resp.getTextChooseVideo());
        mEmptyTV.setText(resp.getTextNoData());
        mWriteStoragePermissionHintModel = resp.getTextWriteStoragePermission();
    }

    /**
     * 在后台线程读取本机视频，新的在前
     */
    private void requestVideo() {
        final ContentResolver resolver = getApplicationContext().getContentResolver();
        // The query runs with zero delay on the shared pool, so the list is built off the main
        // thread and only showVideo runs on it.
        ScheduleThreadPoolManager.getInstance().schedule(() -> {
            List<Album> videoList = queryVideo(resolver);
            mHandler.post(() -> showVideo(videoList));
        }, 0L, TimeUnit.MILLISECONDS);
    }

    private void showVideo(List<Album> videoList) {
        // The query can finish after the user has left, so views of a finishing or destroyed
        // Activity are not updated.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mVideoAdapter.refresh(videoList);
        // The empty-state text shows for an empty list, which also covers a failed query because
        // that returns an empty list.
        mEmptyTV.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<Album> queryVideo(ContentResolver resolver) {
        List<Album> videoList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        // Only rows with a positive SIZE are selected, ordered by DATE_ADDED descending, so the
        // newest video comes first.
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.SIZE + ">0", null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                // A null cursor means the provider returned nothing, and the grid shows an empty
                // list.
                return videoList;
            }
            int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows whose DATA path is empty or no longer exists on disk are skipped, so stale
                // index entries are not listed.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                // A missing DURATION column gives 0 instead of a read at index -1.
                long duration = durationIndex < 0 ? 0 : cursor.getLong(durationIndex);
                // Runs one more query for each listed video; queryThumbnail returns null for any
                // miss.
                String thumbnailPath = queryThumbnail(resolver, cursor.getLong(idIndex));
                // 没有缩略图时用视频本身(图片加载取第一帧)
                videoList.add(new Album(path, TextUtils.isEmpty(thumbnailPath) ? path : thumbnailPath, duration));
            }
        } catch (RuntimeException e) {
            Logger.i(TAG + ", query video failed:" + e);
            // Any provider error discards the rows read so far and returns an empty list.
            return Collections.emptyList();
        }
        return videoList;
    }

    /**
     * Returns the first thumbnail file path stored for the video id. It returns null when there is
     * none, when the cursor is null, or when the query throws.
     */
    private String queryThumbnail(ContentResolver resolver, long videoId) {
        String[] projection = {MediaStore.Video.Thumbnails.DATA};
        // The video id is bound as a selection argument instead of being concatenated into the
        // selection.
        try (Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(videoId)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
