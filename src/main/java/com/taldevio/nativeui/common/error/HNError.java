package com.taldevio.nativeui.common.error;

/**
 * App 的错误类型，可携带附加数据
 */
public class HNError<T> extends BaseError {

    private final T data;

    public HNError(int code, String msg) {
        this(code, msg, null);
    }

    public HNError(int code, String msg, T data) {
        super(code, msg);
        this.data = data;
    }

    public T data() {
        return data;
    }
}
