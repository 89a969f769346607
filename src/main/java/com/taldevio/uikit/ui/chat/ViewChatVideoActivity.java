/*
 * Shows a chat video full screen with a cover image and lets a long press save the video. A caller
 * uses open to put the video link, cover link and cover Bitmap into ExchangeDataHolder before
 * starting the activity, and onCreate reads them back under the same keys. A long press goes
 * through ViewChatVideoActivityPermissionsDispatcher. The dispatcher either opens
 * SaveAlbumActivity right away or asks for write storage access and routes the answer back here.
 * The hint shown on refusal starts as a string resource and may be replaced by refreshText.
 */
package com.taldevio.uikit.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.ExchangeDataHolder;
import com.taldevio.uikit.ui.album.SaveAlbumActivity;
import com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia.JZCustomMediaIjk;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ViewChatVideoActivity extends BaseActivity {

    /**
     * 视频链接
     */
    private static final String EXTRA_VIDEO_PATH = "ViewChatVideoActivity.videoPath";
    /**
     * 视频封面(链接)
     */
    private static final String EXTRA_VIDEO_COVER_URL = "ViewChatVideoActivity.videoCoverUrl";
    /**
     * 视频封面(Bitmap)
     */
    private static final String EXTRA_VIDEO_COVER_BITMAP = "ViewChatVideoActivity.videoCoverBitmap";

    private String mVideoUrl;
    private String mVideoCoverUrl;
    private Bitmap mCoverBitmap;
    /**
     * Message shown in the permission dialog when storage access is refused. It is set from a
     * resource in onCreate and may be replaced by the site config text.
     */
    private String mWriteStoragePermissionHintModel;

    /**
     * Runs only once storage access is held, either straight from the dispatcher or after a
     * granted request, and hands the video link to the save screen.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestWriteStoragePermission() {
        SaveAlbumActivity.open(this, SaveAlbumActivity.SAVE_VIDEO, mVideoUrl);
    }

    /**
     * Picked by the dispatcher when the system would still show a rationale, so the user can be
     * asked again later.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWriteStoragePermissionDenied() {
        PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
    }

    /**
     * Picked when the system reports no rationale after a refusal; it shows the same dialog as the
     * plain denial.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWriteStoragePermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its request code and call the save or
        // dialog method. Without this, a grant by the user would never start the save.
        ViewChatVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public static void open(Activity context, String videoPath, String videoCoverUrl, Bitmap videoCoverBitmap) {
        // Returns quietly for a null or destroyed caller, so nothing is written to the holder
        // either.
        if (context == null || context.isDestroyed()) {
            return;
        }
        // The three values travel through the shared holder rather than Intent extras, so they
        // must be set before startActivity. onCreate reads them with an empty string or null as
        // the default.
        ExchangeDataHolder.instance().set(ViewChatVideoActivity.EXTRA_VIDEO_PATH, videoPath);
        ExchangeDataHolder.instance().set(ViewChatVideoActivity.EXTRA_VIDEO_COVER_URL, videoCoverUrl);
        ExchangeDataHolder.instance().set(ViewChatVideoActivity.EXTRA_VIDEO_COVER_BITMAP, videoCoverBitmap);
        context.startActivity(new Intent(context, ViewChatVideoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource text is the fallback hint; refreshText runs later and may overwrite it.
        mWriteStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);
        mVideoUrl = (String) ExchangeDataHolder.instance().get(EXTRA_VIDEO_PATH, "");
        mVideoCoverUrl = (String) ExchangeDataHolder.instance().get(EXTRA_VIDEO_COVER_URL, "");
        mCoverBitmap = (Bitmap) ExchangeDataHolder.instance().get(EXTRA_VIDEO_COVER_BITMAP, null);
        setContentView(R.layout.activity_view_fullscreen_video);
        initView();
        refreshText();
    }

    @Override
    protected void registerStores() {

    }

    private void initView() {
        JzvdStd player = getView(R.id.player_video);
        // Prepares the player with the link, an empty title and the JZCustomMediaIjk engine.
        player.setUp(mVideoUrl, "", 0, JZCustomMediaIjk.class);
        // A cover link wins over the Bitmap: with both given only the link is loaded, and with
        // neither the poster stays empty.
        if (!TextUtils.isEmpty(mVideoCoverUrl)) {
            GlideUtils.load(this, mVideoCoverUrl, 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, player.posterImageView);
        } else {
            if (mCoverBitmap != null) {
                GlideUtils.load(this, mCoverBitmap, 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, player.posterImageView);
            }
        }
        ImageView ivBack = getView(R.id.iv_back);
        int statusBarHeight = super.getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
        // Sets the margin to the status bar height, replacing any margin from the layout, so the
        // back button sits below the status bar.
        layoutParams.topMargin = statusBarHeight;
        ivBack.setLayoutParams(layoutParams);
        ivBack.setOnClickListener(v -> onBackPressed());
        // Returning true consumes the press so no click follows. The video surface and the poster
        // both start the same permission check and save flow.
        player.textureViewContainer.setOnLongClickListener(v -> {
            ViewChatVideoActivityPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(this);
            return true;
        });
        player.posterImageView.setOnLongClickListener(v -> {
            ViewChatVideoActivityPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(this);
            return true;
        });
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle back first, for example by leaving its own fullscreen. The
        // activity closes only when the player does not consume the press.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player so playback stops when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // Gson gives a null resp for a null or empty JSON string. Like a missing site config, that
        // keeps the resource hint.
        MultiLanguageTextResp resp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textConfig = resp == null ? null : resp.getSiteConfig();
        if (textConfig == null) {
            return;
        }
        mWriteStoragePermissionHintModel = textConfig.getTextWriteStoragePermission();
    }
}
