/*
 * Shows a two-button sheet that saves one image or video to the device album, or cancels. The
 * static open methods write the payload and its type to the default SharedPreferences and start
 * the activity for a result with request code 110. onCreate reads both values back, and initView
 * uses the type to choose the save label and what a save click does. refreshText then replaces
 * some labels with server text, so it must run after initView.
 */
package com.taldevio.uikit.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.AlbumUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 保存图片或视频的会话框
 */

public class SaveAlbumActivity extends BaseActivity {

    /**
     * Used both as the request code for startActivityForResult and as the result code set by the
     * cancel button, so the caller receives 110 on cancel.
     */
    public static final int CODE_CANCEL = 110;

    /**
     * Matches the default passed to getInt in onCreate, so a missing type reads back as SAVE_NULL:
     * the save button keeps its layout text, and a click only closes the screen.
     */
    private static final int SAVE_NULL = 0;
    public static final int SAVE_IMAGE = 1;
    public static final int SAVE_VIDEO = 2;

    //存放数据的key,albumData
    private static final String EXTRA_ALBUM_DATA = "SaveAlbumActivity.albumData";
    //存放类型的key,albumType
    private static final String EXTRA_ALBUM_TYPE = "SaveAlbumActivity.albumType";

    /**
     * Holds either an image URL or base64 image data, or a video URL; the save click uses URLUtil
     * to tell the two image forms apart.
     */
    private String mImageData = "";

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    private @interface SaveAlbumType {

    }
    private String mToastSaveImageToAlbumModel;
    private String mToastSaveVideoToAlbumModel;
    private TextView mSaveTV;
    private TextView mCancelTV;
    private int mSaveAlbumType = SAVE_NULL;

    /**
     * 打开保存图片或视频界面
     */
    public static void open(@NonNull Activity activity, int albumType , String albumData) {
        // A destroyed activity cannot start another one, so nothing is stored and nothing is
        // opened.
        if (activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, SaveAlbumActivity.class);
        // The payload travels through SharedPreferences, not intent extras, so it must be written
        // before the new activity's onCreate reads it.
        saveImageData(activity, albumData , albumType);
        activity.startActivityForResult(intent, CODE_CANCEL);
    }

    /**
     * 打开保存图片或视频界面
     */
    public static void open(Fragment fragment, int albumType , String albumData) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SaveAlbumActivity.class);
        saveImageData(fragment.getActivity(), albumData , albumType);
        fragment.startActivityForResult(intent, CODE_CANCEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_album);

        mToastSaveImageToAlbumModel = this.getString(R.string.toast_save_to_album);
        mToastSaveVideoToAlbumModel = this.getString(R.string.toast_save_video_to_album);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // These keys hold whatever the most recent open call wrote, because each call overwrites
        // them.
        mImageData = sharedPreferences.getString(EXTRA_ALBUM_DATA, "");
        mSaveAlbumType = sharedPreferences.getInt(EXTRA_ALBUM_TYPE, 0);

        initView();
        refreshText();
    }

    /**
     * 将要保存的数据和类型存入SharedPreferences，供界面打开后读取
     */
    private static void saveImageData(Activity activity, String albumData , int albumType) {
        // apply() commits to memory at once and writes to disk in the background, so the onCreate
        // read straight after open still sees the new values.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        sharedPreferences
                .edit()
                .putString(EXTRA_ALBUM_DATA, albumData)
                .putInt(EXTRA_ALBUM_TYPE , albumType)
                .apply();
    }

    private void initView() {
        mSaveTV = findViewById(R.id.tv_save_image);

        switch (mSaveAlbumType) {
            case SAVE_IMAGE:
                mSaveTV.setText(R.string.save_image);
                break;

            case SAVE_VIDEO:
                mSaveTV.setText(R.string.save_video);
                break;

            default:
                break;
        }

        // Every branch ends in finish() without setResult, so the caller gets RESULT_CANCELED (0),
        // not 110. This lets it tell a save apart from a cancel.
        mSaveTV.setOnClickListener(view -> {
            switch (mSaveAlbumType) {
                case SAVE_IMAGE:
                    // Any string that is not a valid URL is treated as base64 image data, so an
                    // empty string also goes to saveBase64Bitmap.
                    if (!URLUtil.isValidUrl(mImageData)) {
                        AlbumUtils.saveBase64Bitmap(SaveAlbumActivity.this, mImageData, mToastSaveImageToAlbumModel);
                    } else {
                        AlbumUtils.saveOnlineBitmap(SaveAlbumActivity.this, mImageData, mToastSaveImageToAlbumModel);
                    }
                    break;

                case SAVE_VIDEO:
                    AlbumUtils.saveOnlineVideo(SaveAlbumActivity.this, mImageData, mToastSaveVideoToAlbumModel);
                    break;

                default:
                    break;
            }
            finish();
        });

        mCancelTV = findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(view -> {
            setResult(CODE_CANCEL);
            finish();
        });
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }

        // Only the image toast is replaced; the video toast keeps its string resource.
        mToastSaveImageToAlbumModel = siteConfig.getTextHasSaveImageToAlbum();
        mCancelTV.setText(siteConfig.getTextCancel());
        // The save label is replaced for SAVE_NULL as well as SAVE_IMAGE, so only a video keeps
        // its resource text.
        if (mSaveAlbumType != SAVE_VIDEO) {
            mSaveTV.setText(siteConfig.getTextSaveImage());
        }
    }
}
