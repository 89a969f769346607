/*
 * Shows one chat image full screen through Fresco and lets a long press save it to the album. open
 * passes the image link as an Intent extra. onCreate reads it, places the image below the status
 * bar and loads it. A tap closes the screen, while a long press goes through
 * ViewLargeImageActivityPermissionsDispatcher. The dispatcher opens SaveAlbumActivity at once when
 * storage access is held, or asks for it and routes the answer back through
 * onRequestPermissionsResult.
 */
package com.taldevio.uikit.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.album.SaveAlbumActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ViewLargeImageActivity extends BaseActivity {

    /**
     * 图片链接
     */
    private static final String EXTRA_IMAGE_PATH = "ViewLargeImageActivity.imagePath";

    private String mImageUrl;
    private String mWriteStoragePermissionHintModel;

    /**
     * Called by the dispatcher once access is held, and hands the image link to the save screen in
     * image mode.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestWriteStoragePermission() {
        SaveAlbumActivity.open(this, SaveAlbumActivity.SAVE_IMAGE, mImageUrl);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWriteStoragePermissionDenied() {
        PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
    }

    /**
     * Chosen over the denied handler when the system reports no rationale. Both handlers show the
     * same dialog text.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWriteStoragePermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, a granted request would never reach requestWriteStoragePermission.
        ViewLargeImageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public static void open(Activity context, String imagePath) {
        // Returns quietly for a null or destroyed caller, so no screen is started.
        if (context == null || context.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(context, ViewLargeImageActivity.class);
        intent.putExtra(ViewLargeImageActivity.EXTRA_IMAGE_PATH, imagePath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWriteStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);
        Intent intent = getIntent();
        if (intent == null) {
            mImageUrl = "";
        } else {
            // A null Intent and a missing extra both become an empty string, so mImageUrl is never
            // null when the image loads.
            mImageUrl = intent.getStringExtra(ViewLargeImageActivity.EXTRA_IMAGE_PATH) == null ? "" : intent.getStringExtra(ViewLargeImageActivity.EXTRA_IMAGE_PATH);
        }
        setContentView(R.layout.activity_view_large_image);
        SimpleDraweeView ivLargeImage = getView(R.id.iv_large_image);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivLargeImage.getLayoutParams();
        // Adds the status bar height to the layout's own margin; for example, a 16 px margin and a
        // 24 px status bar give 40 px.
        layoutParams.topMargin = layoutParams.topMargin + this.getStatusBarHeight();
        ivLargeImage.setLayoutParams(layoutParams);
        FrescoUtils.loadImage(mImageUrl, ivLargeImage);
        // A single tap closes the screen through the base back handling.
        ivLargeImage.setOnClickListener(v -> super.onBackPressed());
        // Returning true consumes the long press so the tap handler does not also close the
        // screen.
        ivLargeImage.setOnLongClickListener(v -> {
            ViewLargeImageActivityPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(this);
            return true;
        });
        refreshText();
    }

    @Override
    protected void registerStores() {

    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp resp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        // A null parse result or a missing site config leaves the resource text in place as the
        // dialog hint.
        TextSiteConfigResp textConfig = resp == null ? null : resp.getSiteConfig();
        if (textConfig == null) {
            return;
        }
        mWriteStoragePermissionHintModel = textConfig.getTextWriteStoragePermission();
    }
}
