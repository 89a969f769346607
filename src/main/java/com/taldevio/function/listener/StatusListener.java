/*
 * Callback pair marking when an operation starts and when it ends.
 */
package com.taldevio.function.listener;

public interface StatusListener {
    public void start();

    public void end();
}
