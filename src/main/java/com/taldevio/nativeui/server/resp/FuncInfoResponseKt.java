package com.taldevio.nativeui.server.resp;

// FuncInfoResponse.kt 的顶层函数
public final class FuncInfoResponseKt {

    private FuncInfoResponseKt() {}

    // 功能列表按系统区分，当前运行在 Android 上
    public static DeviceOSKind currentOSInFuncList() {
        return DeviceOSKind.ANDROID;
    }

}
