/*
 * Defines one public string constant, PUSH_STATUS, for shared use.
 */
package com.taldevio.function.constant;

public class FunctionConstants {

    public static final String PUSH_STATUS = "pushStatus";
}
