/*
 * Converts between Android Uris, files, bitmaps and Base64, and saves images and videos to shared
 * storage. uri2File picks a path by scheme. Content Uris go through getFileContentFromUri, which
 * reads the DATA and DISPLAY_NAME columns. When the path is missing, the file does not exist or it
 * is empty, that method falls back to getPathFromInputStreamUri, which copies the stream into the
 * app cache through createTemporalFileFrom. The save methods write through MediaStore or into the
 * public Pictures or DCIM directories, then send a media-scanner broadcast. Caught failures are
 * logged or printed, and callers see null, false or no effect.
 */
package com.taldevio.uikit.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.DownloadClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class AlbumUtils {

    /**
     * Returns null for a null Uri, a null or empty scheme, or any scheme other than content or
     * file. A file Uri maps straight to its path, and nothing checks that the file exists.
     */
    public static File uri2File(Context context, Uri content) {
        if (content == null) {
            return null;
        }
        File master = null;
        String scheme = content.getScheme();
        if (scheme != null && !TextUtils.isEmpty(scheme)) {
            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                master = getFileContentFromUri(context, content);
            } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                master = new File(content.getPath());
            }
        }
        return master;
    }

    // 路径0
    @SuppressLint("Range")
    private static File getFileContentFromUri(Context context, @NonNull Uri uri) {
        // A null cursor from the query skips all lookups, so the method returns null.
        File master = null;
        ContentResolver myContentResolver = context.getContentResolver();
        // DATA gives a filesystem path when the provider has one. DISPLAY_NAME is kept as the file
        // name for a cache copy in case that path cannot be used.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor metaCursor = myContentResolver.query(uri, columns, null, null, null);
        if (metaCursor != null) {
            // An empty cursor or a column index of -1 leaves the value null instead of throwing. A
            // provider without these columns therefore falls through to the stream copy.
            boolean hasRow = metaCursor.moveToFirst();
            int pathIndex = metaCursor.getColumnIndex(columns[0]);
            int nameIndex = metaCursor.getColumnIndex(columns[1]);
            String filePath = hasRow && pathIndex >= 0 ? metaCursor.getString(pathIndex) : null;
            String realName = hasRow && nameIndex >= 0 ? metaCursor.getString(nameIndex) : null;
            // The cursor is closed before any stream copy begins.
            metaCursor.close();
            // 获取到数据
            if (!TextUtils.isEmpty(filePath)) {
                master = new File(filePath);
            }
            // Copies into the cache when the path is empty, the file does not exist, or the file
            // has 0 bytes. For example, a DATA path naming a zero-length file still triggers the
            // copy.
            if (master == null || !master.exists() || master.length() <= 0 || TextUtils.isEmpty(filePath)) {
                filePath = getPathFromInputStreamUri(context, uri, realName);
            }
            // If the copy returns null, master keeps the File built from DATA. A returned File is
            // therefore not guaranteed to exist.
            if (!TextUtils.isEmpty(filePath)) {
                master = new File(filePath);
            }
        }
        return master;
    }

    // 路径1
    private static String getPathFromInputStreamUri(Context context, Uri uri, String realName) {
        // A Uri without an authority returns null without opening anything. Any exception from
        // opening or copying is logged and yields null. The finally block closes the stream
        // whether or not the copy worked.
        String filePath = null;
        if (uri.getAuthority() != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                // If openInputStream gives null, the helper returns null and file.getPath() throws
                // NullPointerException. The catch below turns that into a null path.
                File file = createTemporalFileFrom(context, inputStream, realName);
                filePath = file.getPath();
            } catch (Exception e) {
                Logger.e("getPathFromInputStreamUri err=" + e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Logger.e("getPathFromInputStreamUri err=" + e.toString());
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Copies the stream into the cache directory under the given display name and returns that
     * file, or null when the stream is null.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String realName) throws IOException {
        File targetFile = null;
        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];
            File cacheDir = context.getCacheDir();
            // getName keeps only the last path segment, so "a/b/photo.jpg" becomes
            // cacheDir/photo.jpg. A null realName throws NullPointerException here, and the
            // caller's catch handles it.
            targetFile = new File(cacheDir, new File(realName).getName());
            // Rejects names that resolve outside the cache directory. For example, realName ".."
            // gives cacheDir/.., whose canonical parent is not cacheDir, so an IOException is
            // thrown before anything is written.
            if (!cacheDir.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile())) {
                throw new IOException("Invalid file name: " + realName);
            }
            // Removes an earlier copy with the same name. Content from different Uris that share a
            // display name lands in the same cache file.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            OutputStream outputStream = new FileOutputStream(targetFile);
            // Copies 8 KB at a time until read returns -1 at end of stream.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetFile;
    }

    public static String saveAndGetImagePath(Context context, Bitmap bitmap) {
        // One millisecond value serves as both the display name and DATE_TAKEN. A value N gives
        // the name "N.jpg".
        long millis = System.currentTimeMillis();
        String fileName = millis + ".jpg";
        ContentValues imageValues = new ContentValues();
        imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        imageValues.put(MediaStore.Images.Media.DATE_TAKEN, millis);
        imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert creates an image row in external MediaStore and returns its Uri. A null Uri
        // returns null before any data is written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
        if (uri == null) {
            return null;
        }
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            if (outputStream == null) {
                return null;
            }
            // Writes the bitmap as JPEG at quality 100. An exception here is printed, and the
            // method still goes on to the broadcast and the query.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        @SuppressLint("IntentReset")
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(uri.toString())));
        context.sendBroadcast(localIntent);
        // Reads back the DATA column of the inserted row to return a filesystem path. A null
        // cursor returns null.
        String[] imageStr = {MediaStore.Images.ImageColumns.DATA};
        @SuppressLint("Recycle")
        Cursor cursor = context.getContentResolver().query(uri, imageStr, null, null, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 作品删除
     *
     * @param context
     * @param path
     */
    public static boolean deleteAlbum(Context context, String path) {
        // A null or empty path counts as success. A path that does not exist also returns true
        // without a broadcast.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        boolean result = true;
        File file = new File(path);
        if (file.exists()) {
            // result is false when deletion fails. The scan broadcast is still sent for the path.
            result = file.delete();
            @SuppressLint("IntentReset")
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            context.sendBroadcast(localIntent);
        }
        return result;
    }

    /**
     * Base64格式的图片保存至设备
     *
     * @param context
     * @param bitmapStr
     * @param successHint
     */
    public static void saveBase64Bitmap(Activity context, String bitmapStr, String successHint) {
        // Expects the form "header,payload". Only the text after the first comma, up to any second
        // comma, is Base64-decoded. Input without a comma returns early.
        if (bitmapStr == null || TextUtils.isEmpty(bitmapStr)) {
            return;
        }
        String[] bitmapInfos = bitmapStr.split(",");
        if (bitmapInfos.length < 2) {
            return;
        }
        byte[] imageBytes = Base64.decode(bitmapInfos[1], Base64.DEFAULT);
        // decodeByteArray gives null for bytes that are not an image, and the method then ends
        // silently.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (bitmap == null) {
            return;
        }
        // The prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp. createTempFile inserts a
        // generated number before the suffix, so two saves in the same second get distinct names.
        final String file_name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            File image = File.createTempFile(file_name, ".jpg", pictureDirectory);
            FileOutputStream out = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            // The broadcast and the success toast happen only with a non-null context. The toast
            // uses the application context.
            if (context != null) {
                @SuppressLint("IntentReset")
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image));
                context.sendBroadcast(localIntent);
                Toast.makeText(context.getApplicationContext(), successHint, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片下载至设备
     *
     * @param context
     * @param bitmapPath
     * @param successHint
     */
    public static void saveOnlineBitmap(Activity context, String bitmapPath, String successHint) {
        if (bitmapPath == null || TextUtils.isEmpty(bitmapPath)) {
            return;
        }
        // The progress listener is an empty lambda, so download progress is not reported.
        DownloadClientFactory downloadClientFactory = new DownloadClientFactory((bytesRead, contentLength, done) -> {
        });
        // Downloads from the given URL through downloadNewerApk. The file is written only in
        // onSuccess, and onFail does nothing, so a failed download shows no message and leaves no
        // file.
        downloadClientFactory.downloadNewerApk(bitmapPath, new HNCallback<ResponseBody, HNError>() {
            @Override
            public void onSuccess(ResponseBody result) {
                final String file_name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
                File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                BufferedSink sink = null;
                try {
                    File image = File.createTempFile(file_name, ".jpg", pictureDirectory);
                    sink = Okio.buffer(Okio.sink(image));
                    // writeAll streams the whole response body into the file. The finally block
                    // closes the sink again when an exception skipped the first close.
                    sink.writeAll(result.source());
                    sink.close();
                    if (context != null) {
                        @SuppressLint("IntentReset")
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image));
                        context.sendBroadcast(localIntent);
                        Toast.makeText(context.getApplicationContext(), successHint, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (sink != null) {
                            sink.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(HNError error) {
            }
        });
    }

    /**
     * 视频下载至设备
     *
     * @param context
     * @param videoPath
     * @param successHint
     */
    public static void saveOnlineVideo(Activity context, String videoPath, String successHint) {
        if (videoPath == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Follows the same download flow as saveOnlineBitmap, but names files "VIDEO_" plus a
        // timestamp with a .mp4 suffix in the public DCIM directory.
        DownloadClientFactory downloadClientFactory = new DownloadClientFactory((bytesRead, contentLength, done) -> {
        });
        downloadClientFactory.downloadNewerApk(videoPath, new HNCallback<ResponseBody, HNError>() {
            @Override
            public void onSuccess(ResponseBody result) {
                final String file_name = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
                File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                BufferedSink sink = null;
                try {
                    File image = File.createTempFile(file_name, ".mp4", pictureDirectory);
                    sink = Okio.buffer(Okio.sink(image));
                    // writeAll streams the whole body. The sink is closed here and again in
                    // finally in case an exception came first.
                    sink.writeAll(result.source());
                    sink.close();
                    if (context != null) {
                        @SuppressLint("IntentReset")
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image));
                        context.sendBroadcast(localIntent);
                        Toast.makeText(context.getApplicationContext(), successHint, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (sink != null) {
                            sink.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(HNError error) {
            }
        });
    }

    /**
     * A null bitmap returns null. Otherwise the bitmap is encoded as JPEG at quality 100 in
     * memory, then Base64-encoded with DEFAULT flags, which insert line breaks in the output. An
     * IOException is printed and leaves the result null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Takes the bare Base64 payload, with no "header," prefix as saveBase64Bitmap expects.
     * Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray returns
     * null when the bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
