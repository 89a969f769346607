/*
 * Application-level error that takes its code and message unchanged from BaseError.
 */
package com.taldevio.nativeui.common.error;

/**
 * App 的错误类型
 */
public class HNError<T> extends BaseError {

    public HNError(int code, String msg) {
        super(code, msg);
    }
}
