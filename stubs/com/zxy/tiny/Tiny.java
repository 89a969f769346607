/* Stand-in for Tiny (com.zxy.tiny), an image compression library that no registry serves:
 * decodes each image with BitmapFactory (sampled down to about 1280px on the long side), writes it
 * as a JPEG to a new file in java.io.tmpdir (an app's cache dir on Android) on a worker thread and
 * calls back on the main thread with the file's path. */
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {

    private static final Tiny sInstance = new Tiny();

    public static Tiny getInstance() {
        return sInstance;
    }

    public Source source(String path) {
        return new Source(new String[]{path});
    }

    public Source source(String[] paths) {
        return new Source(paths);
    }

    private static String compress(String path, FileCompressOptions options) throws IOException {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decode);
        int longSide = Math.max(decode.outWidth, decode.outHeight);
        decode.inJustDecodeBounds = false;
        decode.inSampleSize = 1;
        while (longSide / (decode.inSampleSize * 2) >= options.maxSide) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + path);
        }
        File outFile = File.createTempFile("tiny", ".jpg");
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out);
        } finally {
            bitmap.recycle();
        }
        return outFile.getPath();
    }

    // 后台压缩全部图片，主线程回调
    private static void compressAll(String[] paths, FileCompressOptions options, FileBatchCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String[] outFiles = new String[paths.length];
            try {
                for (int i = 0; i < paths.length; i++) {
                    outFiles[i] = compress(paths[i], options);
                }
                mainHandler.post(() -> callback.callback(true, outFiles, null));
            } catch (Exception e) {
                mainHandler.post(() -> callback.callback(false, null, e));
            }
        }).start();
    }

    /**
     * Only quality and maxSide are read here; the library's options also hold a target size and an
     * output width, height and path, which this stub lacks.
     */
    public static class FileCompressOptions {
        public int quality = 76;
        public int maxSide = 1280;
    }

    public interface FileCallback {
        void callback(boolean isSuccess, String outfile, Throwable t);
    }

    public interface FileBatchCallback {
        void callback(boolean isSuccess, String[] outfile, Throwable t);
    }

    public static class Source {

        private final String[] mPaths;

        Source(String[] paths) {
            mPaths = paths;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(mPaths[0]);
        }

        public BatchFileCompressEngine batchAsFile() {
            return new BatchFileCompressEngine(mPaths);
        }
    }

    public static class FileCompressEngine {

        private final String mPath;
        private FileCompressOptions mOptions = new FileCompressOptions();

        FileCompressEngine(String path) {
            mPath = path;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public void compress(FileCallback callback) {
            compressAll(new String[]{mPath}, mOptions,
                    (isSuccess, outfiles, t) -> callback.callback(isSuccess, isSuccess ? outfiles[0] : null, t));
        }
    }

    public static class BatchFileCompressEngine {

        private final String[] mPaths;
        private FileCompressOptions mOptions = new FileCompressOptions();

        BatchFileCompressEngine(String[] paths) {
            mPaths = paths;
        }

        public BatchFileCompressEngine withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            compressAll(mPaths, mOptions, callback);
        }
    }
}
