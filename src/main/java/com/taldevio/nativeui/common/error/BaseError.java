/*
 * Immutable error value holding an integer code and a message.
 */
package com.taldevio.nativeui.common.error;

import androidx.annotation.NonNull;

/**
 * 错误基类：错误码 + 错误信息
 */
public class BaseError {

    private final int code;

    private final String msg;

    public BaseError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        // A null message becomes an empty string here, while toString prints the raw field and so
        // may show null.
        return msg == null ? "" : msg;
    }

    @NonNull
    @Override
    public String toString() {
        return "code=" + code + "  msg=" + msg;
    }
}
