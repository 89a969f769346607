package com.taldevio.nativeui.server.resp;

public enum DeviceOSKind {

    ANDROID("android"),

    IOS("ios");

    private final String jsonKey;

    DeviceOSKind(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getJsonKey() {
        return jsonKey;
    }

}
