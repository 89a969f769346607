package com.taldevio;

import android.app.Application;

public class HNApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //页面和列表常用 Application 的 Context 加载布局，Material 控件需要 App 的主题
        setTheme(R.style.AppTheme);
        // All startup setup runs here, once per process, after the app theme is set.
        HNInitial.getSingleton().init(this);
    }
}
