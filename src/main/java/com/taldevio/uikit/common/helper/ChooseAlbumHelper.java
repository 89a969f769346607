/*
 * Launches system activities to capture a photo or video, to pick from the media store, or to pick
 * through a content chooser, each via startActivityForResult with the caller's request code. A
 * capture first creates a timestamped file in app storage. It shares that file with the camera as
 * the output URI and passes its absolute path to the listener before launching. Every launch goes
 * through start, which turns a missing handler app into a log line and a toast.
 */
package com.taldevio.uikit.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.taldevio.function.util.Logger;
import com.taldevio.uikit.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打开系统相机/相册/文件选择器，结果由调用方在 onActivityResult(requestCode) 中处理：
 * 相册和文件返回 data.getData()，拍摄的文件路径在启动前通过 {@link OnCaptureListener} 交给调用方
 */
public class ChooseAlbumHelper {
    private static final String TAG = ChooseAlbumHelper.class.getSimpleName();

    private ChooseAlbumHelper() {
    }

    /**
     * Called synchronously inside openCapture, before the activity starts, so the caller must keep
     * this path to find the written file in onActivityResult.
     */
    public interface OnCaptureListener {
        /**
         * @param capturePath 拍摄结果将写入的文件路径
         */
        void onCapture(String capturePath);
    }

    /** 拍照 */
    public static void openPhotoCapture(@NonNull Activity activity, int requestCode, OnCaptureListener listener) {
        openCapture(activity, requestCode, MediaStore.ACTION_IMAGE_CAPTURE,
                Environment.DIRECTORY_PICTURES, "IMG_", ".jpg", listener);
    }

    /** 拍摄视频 */
    public static void openVideoCapture(@NonNull Activity activity, int requestCode, OnCaptureListener listener) {
        openCapture(activity, requestCode, MediaStore.ACTION_VIDEO_CAPTURE,
                Environment.DIRECTORY_MOVIES, "VID_", ".mp4", listener);
    }

    /** 从相册选择图片 */
    public static void openAlbumImage(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, requestCode);
    }

    /** 从相册选择视频 */
    public static void openAlbumVideo(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        start(activity, intent, requestCode);
    }

    /** 从本地文件选择图片 */
    public static void openFileImage(@NonNull Activity activity, int requestCode) {
        openFile(activity, requestCode, "image/*");
    }

    /** 从本地文件选择视频 */
    public static void openFileVideo(@NonNull Activity activity, int requestCode) {
        openFile(activity, requestCode, "video/*");
    }

    private static void openFile(Activity activity, int requestCode, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        start(activity, intent, requestCode);
    }

    private static void openCapture(Activity activity, int requestCode, String action, String dirType,
                                    String prefix, String suffix, OnCaptureListener listener) {
        // Prefers the app-specific external directory for dirType; getExternalFilesDir returns
        // null when shared storage is unavailable, so the internal cache dir is the fallback.
        File dir = activity.getExternalFilesDir(dirType);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are prefix, then yyyyMMdd_HHmmss, then suffix; Locale.US keeps the digits ASCII,
        // and two captures in the same second get the same name.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File captureFile = new File(dir, prefix + time + suffix);

        Uri captureUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android N 以上必须通过 FileProvider 共享文件给相机
            String authority = activity.getPackageName() + ".fileprovider";
            captureUri = FileProvider.getUriForFile(activity, authority, captureFile);
        } else {
            captureUri = Uri.fromFile(captureFile);
        }
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The path is handed over before start runs, even if start then finds no camera app.
        if (listener != null) {
            listener.onCapture(captureFile.getAbsolutePath());
        }
        start(activity, intent, requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG + ", no activity for " + intent.getAction() + ": " + e.getMessage());
            Toast.makeText(activity, R.string.choose_album_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
