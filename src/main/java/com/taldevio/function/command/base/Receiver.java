/*
 * Empty base class that bounds the receiver type a Command holds.
 */
package com.taldevio.function.command.base;

public abstract class Receiver {
}
