/*
 * Lets the user take a photo or record a video and returns the file to the caller through the
 * activity result. Each choice sets mFileType and goes through the permission dispatcher, which
 * calls requestCameraPermission once CAMERA is held. That method opens the capture screen and
 * records the output path. onActivityResult wraps the path and a Uri into the result, while cancel
 * or a tap on the root closes with RESULT_CANCELED. Type and path are saved across recreation so a
 * capture finished after recreation can still be reported.
 */
package com.taldevio.uikit.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.ChooseAlbumHelper;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 请求拍照权限的界面
 */
@RuntimePermissions
public class ChooseCaptureActivity extends BaseActivity {

    /**
     * Key used both for the type in the result extras and for saved instance state.
     */
    public static final String EXTRA_FILE_TYPE = "com.taldevio.uikit.ui.chat.ChooseCaptureActivity.fileType";
    /**
     * Key used both for the path in the result extras and for saved instance state.
     */
    public static final String EXTRA_FILE_PATH = "com.taldevio.uikit.ui.chat.ChooseCaptureActivity.filePath";

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef({TYPE_IMAGE,TYPE_VIDEO})
    public @interface FileType {}
    /**
     * Values for FileType; mFileType stays 0 until a button is tapped, and requestCameraPermission
     * does nothing for 0.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    // request code shared by the activity result and the capture intents
    private static final int REQUEST_CODE_CAPTURE = 998;

    private TextView captureImageTV;
    private TextView captureVideoTV;
    private TextView cancelTV;

    private int mFileType;
    /**
     * Output path reported by ChooseAlbumHelper's callback; while it is empty, onActivityResult
     * returns without finishing.
     */
    private String mCapturePath = "";

    /**
     * Text for the permission dialog; it starts as a string resource and is replaced by the
     * site-config text when present.
     */
    private String mCameraPermissionHintModel;

    /**
     * Started for a result with the same code used for the capture, so the caller receives this
     * activity's result under that code.
     */
    public static void open(Activity activity){
        if (null == activity || activity.isDestroyed()){
            return;
        }
        Intent intent = new Intent(activity,ChooseCaptureActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Runs only once CAMERA is held, either at once or after the permission result, and picks
     * photo or video capture by mFileType.
     */
    @NeedsPermission({Manifest.permission.CAMERA,})
    void requestCameraPermission(){
        if (mFileType == TYPE_IMAGE){
            ChooseAlbumHelper.openPhotoCapture(this,
                    REQUEST_CODE_CAPTURE,
                    capturePath -> mCapturePath = capturePath);
        }else if (mFileType == TYPE_VIDEO){
            ChooseAlbumHelper.openVideoCapture(this,
                    REQUEST_CODE_CAPTURE,
                    capturePath -> mCapturePath = capturePath);
        }
    }

    @OnPermissionDenied({Manifest.permission.CAMERA,})
    void showCameraPermissionDenied(){
        // Both denial outcomes show the same dialog with mCameraPermissionHintModel.
        PermissionHelper.showPermissionDialog(ChooseCaptureActivity.this,mCameraPermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA,})
    void showCameraPermissionNeverAskAgain(){
        PermissionHelper.showPermissionDialog(ChooseCaptureActivity.this,mCameraPermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run the capture or show the dialog.
        ChooseCaptureActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores path and type after recreation, for example when the system discarded this
        // activity while the camera was open, so onActivityResult can still report the file.
        if (null != savedInstanceState){
            mCapturePath = savedInstanceState.getString(EXTRA_FILE_PATH, "");
            mFileType = savedInstanceState.getInt(EXTRA_FILE_TYPE);
        }
        setContentView(R.layout.activity_choose_capture);
        // Set before refreshText so the dialog has text even without site config.
        mCameraPermissionHintModel = getString(R.string.permission_hint_camera);
        initView();
        refreshText();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_FILE_PATH, mCapturePath);
        outState.putInt(EXTRA_FILE_TYPE, mFileType);
    }

    private void initView(){
        captureImageTV = findViewById(R.id.tv_capture_image);
        captureImageTV.setOnClickListener(v -> {
            mFileType = TYPE_IMAGE;
            ChooseCaptureActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(ChooseCaptureActivity.this);
        });

        captureVideoTV = findViewById(R.id.tv_capture_video);
        captureVideoTV.setOnClickListener(v -> {
            mFileType = TYPE_VIDEO;
            ChooseCaptureActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(ChooseCaptureActivity.this);
        });

        cancelTV = findViewById(R.id.tv_cancel);
        cancelTV.setOnClickListener(v -> {
            setResult(RESULT_CANCELED,null);
            finish();
        });

        LinearLayout rootLayout = findViewById(R.id.layout_root);
        // A tap on the root outside the options cancels the same way as the cancel button.
        rootLayout.setOnClickListener(v -> {
            setResult(RESULT_CANCELED,null);
            finish();
        });
    }

    private void refreshText(){
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson,MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = (null==textResp)?null:textResp.getSiteConfig();
        if (null == siteConfigResp) return;

        captureImageTV.setText(siteConfigResp.getTextImage());
        captureVideoTV.setText(siteConfigResp.getTextVideo());
        cancelTV.setText(siteConfigResp.getTextCancel());

        mCameraPermissionHintModel = siteConfigResp.getTextCameraPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE){
            // Any non-OK result, such as backing out of the camera, is passed on unchanged and
            // closes this screen.
            if (RESULT_OK != resultCode){
                setResult(resultCode,data);
                finish();
                return;
            }

            // With OK but no recorded path, the activity stays open and sets no result.
            if (TextUtils.isEmpty(mCapturePath)){
                return;
            }

            Uri uri;
            // From Android N on, a content Uri from the app's ".fileprovider" authority is used,
            // because file Uris can no longer be shared with other apps; older versions use a
            // plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(mCapturePath);
                uri = FileProvider.getUriForFile(this, getPackageName()+".fileprovider", file);
            } else {
                uri = Uri.fromFile(new File(mCapturePath));
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILE_TYPE,mFileType);
            intent.putExtra(EXTRA_FILE_PATH,mCapturePath);
            intent.setData(uri);
            // resultCode is always RESULT_OK at this point, because of the early return above.
            setResult(resultCode,intent);
            finish();
        }
    }

}
