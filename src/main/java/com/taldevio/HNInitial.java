/*
 * Reads app settings from string resources and starts each client library once at process start,
 * in a fixed order: portal address, Fresco image pipeline, Realm database, IM client, then push
 * registration. One shared instance keeps three of the resource values for later lookups through
 * its getters. init must run before any getter or any of these libraries is used. After push
 * registration succeeds, the callback posts the device id as a sticky EventBus event, so pages
 * that subscribe later still receive it.
 */
package com.taldevio;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.taldevio.business.API;
import com.taldevio.uikit.common.event.EventOnGetPushToken;
import com.taldevio.uikit.common.realm.HNRealmMigration;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.rong.imlib.RongIMClient;

/**
 * App 的设置（res/values/config.xml）和启动时要做的初始化：服务器地址、Fresco、Realm、推送、融云 IM
 */
public class HNInitial {

    /**
     * Created eagerly, so every getSingleton call shares one holder.
     */
    private static final HNInitial SINGLETON = new HNInitial();

    private String customerId;
    private String weiboRedirectUrl;
    private String googleServerKey;

    public static HNInitial getSingleton() {
        return SINGLETON;
    }

    /**
     * Until this runs, the three getters return null.
     */
    public void init(Application app) {
        customerId = app.getString(R.string.customer_id);
        weiboRedirectUrl = app.getString(R.string.weibo_redirect_url);
        googleServerKey = app.getString(R.string.google_server_key);

        // The portal scheme and host are loaded before any other library is started.
        API.getInstance().init(app);

        //图片：本机没有原生内存库，用 Java 堆内存
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());

        // Realm.init must come before setDefaultConfiguration, or the configuration cannot be
        // built.
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(HNRealmMigration.currentVersion)
                .migration(new HNRealmMigration())
                .build());

        //聊天（直播聊天室、私聊的已读回执）：融云 IM 用 config.xml 的 App Key 初始化，之后才连得上
        RongIMClient.init(app, app.getString(R.string.rong_app_key));

        //推送：注册成功后把设备 token 交给页面（粘性事件：之后注册的页面也收到）
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(app, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // pushService is captured from the enclosing method, and the device id is read
                // only after registration has succeeded.
                EventBus.getDefault().postSticky(new EventOnGetPushToken(pushService.getDeviceId()));
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public String getGoogleServerKey() {
        return googleServerKey;
    }
}
