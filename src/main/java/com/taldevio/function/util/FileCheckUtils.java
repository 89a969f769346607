/*
 * Treats a file at an absolute path as an acceptable video when it exists and is no larger than 50
 * whole megabytes. The byte count comes from FileInputStream.available() and is passed to
 * isValidSize.
 */
package com.taldevio.function.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileCheckUtils {

    private static final String TAG = FileCheckUtils.class.getSimpleName();

    /**
     * @param absPath 文件绝对路径
     */
    public static boolean isNormalVideo(String absPath) {
        if (TextUtils.isEmpty(absPath)) {
            return false;
        }
        final File file = new File(absPath);
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            try {
                // For a local file, available() reports the bytes that remain to be read, which is
                // the file length because nothing has been read yet.
                int size = fileInputStream.available();
                Log.e(TAG, "字节 size:" + size);
                // The finally block still closes the stream after this return.
                return isValidSize(size);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty path, a missing file or a read error all give false.
        return false;
    }

    /**
     * 是否可用视频
     */
    private static boolean isValidSize(int size) {
        // Integer division truncates before the conversion to double; 53,477,375 bytes gives 50
        // and passes, while 53,477,376 gives 51 and fails.
        double sizeInMB = size / (1024 * 1024);
        Log.e(TAG, "兆 size:" + sizeInMB);
        return !(sizeInMB > 50);
    }


}
