/*
 * Process-wide singleton that records microphone audio into a new timestamped file under the
 * record folder of the app cache. startRecord builds and starts a MediaRecorder and keeps it only
 * if every setup step succeeds. stopRecord stops and releases it and clears the field, and
 * deleteRecord stops any running recording and then removes the current file. mRecordFilePath
 * holds the latest recording's path, or a default name before the first recording, so read
 * getRecordFilePath after stopRecord to get the finished file.
 */
package com.taldevio.uikit.ui.post.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import com.taldevio.function.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 录音：用系统 MediaRecorder 录到应用缓存目录。
 * MediaRecorder 不能输出 mp3，文件为 AAC 编码的 .m4a（每次录音一个新文件）
 */
public class RecordMp3Util {
    private static final String TAG = RecordMp3Util.class.getSimpleName();
    private static final String RECORD_DIR = "record";
    private static final String RECORD_SUFFIX = ".m4a";

    @SuppressLint("StaticFieldLeak") // 持有的是 ApplicationContext
    private static volatile RecordMp3Util sInstance;

    private final Context mContext;
    private MediaRecorder mRecorder;
    private String mRecordFilePath;

    private RecordMp3Util(Context context) {
        // Falls back to the given context only when it has no application context.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mRecordFilePath = new File(getRecordDir(), "record" + RECORD_SUFFIX).getAbsolutePath();
    }

    public static RecordMp3Util getInstance(Context context) {
        // Double-checked locking on the volatile field builds a single instance; any context
        // passed on later calls is ignored.
        if (sInstance == null) {
            synchronized (RecordMp3Util.class) {
                if (sInstance == null) {
                    sInstance = new RecordMp3Util(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 开始录音，录音文件路径见 {@link #getRecordFilePath()}
     */
    public synchronized void startRecord() {
        // A second start while recording is ignored, so the current recorder and file are left
        // untouched.
        if (mRecorder != null) {
            return;
        }
        // Each recording gets its own file, named record_ followed by the current time in
        // milliseconds, so earlier files are not overwritten.
        mRecordFilePath = new File(getRecordDir(), "record_" + System.currentTimeMillis() + RECORD_SUFFIX).getAbsolutePath();
        // The constructor that takes a Context exists only from API 31 (S); older versions have
        // only the no-argument one.
        MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new MediaRecorder(mContext) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, output format, encoder, then the parameters
            // and the output file, before prepare and start; otherwise it throws
            // IllegalStateException.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(mRecordFilePath);
            recorder.prepare();
            recorder.start();
            // The recorder is stored only after start succeeds, so a failed setup leaves mRecorder
            // null and a later stopRecord does nothing.
            mRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            // 没有录音权限或麦克风被占用
            Logger.e(TAG + ", startRecord failed: " + e);
            // The recorder is released here because it was never stored in mRecorder.
            recorder.release();
        }
    }

    /**
     * 停止录音
     */
    public synchronized void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 开始后立即停止时没有有效数据，文件不可用
            Logger.e(TAG + ", stopRecord failed: " + e);
            // When stop fails, the partial file is deleted, and the finally block still releases
            // the recorder and clears the field.
            deleteFile();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 删除本次录音文件
     */
    public synchronized void deleteRecord() {
        // The recording is stopped first so the recorder no longer writes to the file being
        // removed. The lock is reentrant, so this nested synchronized call does not block.
        if (mRecorder != null) {
            stopRecord();
        }
        deleteFile();
    }

    public String getRecordFilePath() {
        return mRecordFilePath;
    }

    private void deleteFile() {
        File file = new File(mRecordFilePath);
        if (file.exists() && !file.delete()) {
            Logger.e(TAG + ", delete record file failed: " + mRecordFilePath);
        }
    }

    private File getRecordDir() {
        // Creates the record folder under the cache when it is missing. It runs from the
        // constructor and from each start, so the folder is there again even after the cache was
        // cleared.
        File dir = new File(mContext.getCacheDir(), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
