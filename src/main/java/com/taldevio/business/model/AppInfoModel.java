/*
 * One process-wide holder with public mutable fields; the push status starts as "off" and the
 * token as an empty string.
 */
package com.taldevio.business.model;

/**
 * App 运行时的全局信息（单例）
 */
public class AppInfoModel {

    public static final AppInfoModel INSTANCE = new AppInfoModel();

    /** 推送开关状态：on / off */
    public String pushStatus = "off";

    public String pushToken = "";

    public String platformUrl;

    /** 第三方登录配置 */
    public AppConfigModel.LoginConnect loginInfo;

    private AppInfoModel() {}
}
