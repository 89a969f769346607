/*
 * Holds custom permission names as string constants so code can refer to them without repeating
 * literals.
 */
package com.taldevio.platform;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.taldevio.platform.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "com.taldevio.platform.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.taldevio.platform.push.permission.MESSAGE";
    }
}
