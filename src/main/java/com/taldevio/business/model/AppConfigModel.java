/*
 * Plain bean for the app configuration response, readable by both fastjson and Gson: each
 * top-level field carries matching annotations for both, so either parser maps the same cfg_*
 * keys. Nested static classes hold the guide images, the third-party login settings and the
 * currency, and the parser can create them without an enclosing instance. Every field is null
 * until filled, including the nested objects when their key is absent.
 */
package com.taldevio.business.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App 配置（siteConfig/appConfig 接口）
 */
public class AppConfigModel {

    /**
     * Both annotations name the same key; changing one without the other makes the two parsers
     * disagree.
     */
    @JSONField(name = "cfg_android_index")
    @SerializedName("cfg_android_index")
    private String androidIndex;

    @JSONField(name = "cfg_user_index")
    @SerializedName("cfg_user_index")
    private String userIndex;

    /** 当前使用的地图：baidu / google / amap */
    @JSONField(name = "cfg_map")
    @SerializedName("cfg_map")
    private String currentMapType;

    @JSONField(name = "cfg_home_skin")
    @SerializedName("cfg_home_skin")
    private String homeSkin;

    @JSONField(name = "cfg_guide")
    @SerializedName("cfg_guide")
    private Guide guide;

    @JSONField(name = "cfg_loginconnect")
    @SerializedName("cfg_loginconnect")
    private LoginConnect loginConnect;

    /**
     * Null if the cfg_currency key is missing from the response.
     */
    @JSONField(name = "cfg_currency")
    @SerializedName("cfg_currency")
    private Currency currency;

    public String getAndroidIndex() {
        return androidIndex;
    }

    public void setAndroidIndex(String androidIndex) {
        this.androidIndex = androidIndex;
    }

    public String getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(String userIndex) {
        this.userIndex = userIndex;
    }

    public String getCurrentMapType() {
        return currentMapType;
    }

    public void setCurrentMapType(String currentMapType) {
        this.currentMapType = currentMapType;
    }

    public String getHomeSkin() {
        return homeSkin;
    }

    public void setHomeSkin(String homeSkin) {
        this.homeSkin = homeSkin;
    }

    public Guide getGuide() {
        return guide;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public LoginConnect getLoginConnect() {
        return loginConnect;
    }

    public void setLoginConnect(LoginConnect loginConnect) {
        this.loginConnect = loginConnect;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /** 引导页图片 */
    public static class Guide {

        /**
         * With no annotation, the field name android is the JSON key under cfg_guide.
         */
        private List<String> android;

        public List<String> getAndroid() {
            return android;
        }

        public void setAndroid(List<String> android) {
            this.android = android;
        }
    }

    /** 第三方登录配置，每项是一段 json 文本（appid/appkey 等） */
    public static class LoginConnect {

        /**
         * qq, wechat and sina are plain strings, so any JSON inside them stays unparsed text here.
         */
        private String qq;

        private String wechat;

        private String sina;

        /**
         * fastjson takes the key "qq" from the annotation on the getter and setter; Gson reads
         * fields, so it uses the field name qq.
         */
        @JSONField(name = "qq")
        public String getQQ() {
            return qq;
        }

        @JSONField(name = "qq")
        public void setQQ(String qq) {
            this.qq = qq;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getSina() {
            return sina;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }
    }

    /** 货币配置 */
    public static class Currency {

        private String name;

        /**
         * The JSON key short is a Java keyword, so the field is named shortName and both
         * annotations map it back.
         */
        @JSONField(name = "short")
        @SerializedName("short")
        private String shortName;

        private String symbol;

        private String code;

        /**
         * rate is kept as a string exactly as received; doing arithmetic with it needs an explicit
         * parse.
         */
        private String rate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
