/*
 * A single shared invoker. doCommand runs the command synchronously on the calling thread, and its
 * type parameter ties the listener's result type to the command's.
 */
package com.taldevio.function.command.base;

import com.taldevio.function.listener.ResultListener;

import java.util.Map;

/**
 * 命令的调用者：以参数执行命令，结果交给 resultListener
 */
public enum Control {
    INSTANCE;

    public <T> void doCommand(Command<T, ?> command, Map<String, Object> param, ResultListener<T> resultListener) {
        command.execute(param, resultListener);
    }
}
