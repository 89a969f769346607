/*
 * Holds the portal server scheme and host in one shared instance; init fills them from string
 * resources and getBaseUrl joins them.
 */
package com.taldevio.business;

import android.content.Context;

import com.taldevio.R;

/**
 * 门户服务器的协议和地址，启动时由 Application 从 res/values/config.xml 读入
 */
public class API {

    private static final API INSTANCE = new API();

    private String http;
    private String ip;

    public static API getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        setHttp(context.getString(R.string.portal_scheme));
        ip = context.getString(R.string.portal_host);
    }

    public String getHttp() {
        return http;
    }

    //scheme 不带 "://"，如 URI.getScheme() 的 "https"
    public void setHttp(String scheme) {
        http = scheme + "://";
    }

    public String getIP() {
        return ip;
    }

    public String getBaseUrl() {
        return http + ip;
    }
}
