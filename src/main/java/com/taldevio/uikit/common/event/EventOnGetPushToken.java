/*
 * Immutable event carrying a push token string, which is fixed in the constructor.
 */
package com.taldevio.uikit.common.event;

/**
 * 获取到推送token的通知
 *
 */
public class EventOnGetPushToken {
    private final String pushToken;

    public String getPushToken() {
        return pushToken;
    }

    public EventOnGetPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
