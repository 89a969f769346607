/*
 * Sends info and error messages to the Android log under one fixed tag, so they can be filtered
 * together.
 */
package com.taldevio.function.util;

import android.util.Log;

/**
 * 统一的日志输出
 */
public class Logger {

    private static final String TAG = "HNLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
