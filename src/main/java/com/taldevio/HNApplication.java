package com.taldevio;

import android.app.Application;

public class HNApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HNInitial.getSingleton().init(this);
    }
}
