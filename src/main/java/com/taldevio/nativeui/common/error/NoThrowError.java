/*
 * Error value built either from an explicit code or from a caught Throwable.
 */
package com.taldevio.nativeui.common.error;

/**
 * 不抛出的错误，由错误码或捕获到的异常构造
 */
public class NoThrowError extends HNError<Throwable> {

    public NoThrowError(int code, String msg) {
        super(code, msg);
    }

    public NoThrowError(Throwable t) {
        // A Throwable always maps to code -1.
        super(-1, t == null ? "" : t.getMessage());
    }
}
