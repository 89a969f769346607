/*
 * Static helper that loads an entire file into a byte array.
 */
package com.taldevio.nativeui.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileKit {

    /**
     * 读取文件的全部字节，文件不存在或读取失败时返回 null
     */
    public static byte[] fileToStream(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file length, so an empty file yields a zero-length array
        // rather than null.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                // read may return fewer bytes than requested, so offset keeps advancing until the
                // array is full or the stream ends.
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
