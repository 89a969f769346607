/*
 * Abstract command that holds a typed receiver and carries out a request from a parameter map,
 * reporting its typed result through a ResultListener.
 */
package com.taldevio.function.command.base;

import com.taldevio.function.listener.ResultListener;

import java.util.Map;

public abstract class Command<T, V extends Receiver> {

    protected V receiver;

    protected Command(V receiver) {
        this.receiver = receiver;
    }

    abstract public void execute(Map<String, Object> param, ResultListener<T> resultListener);
}
