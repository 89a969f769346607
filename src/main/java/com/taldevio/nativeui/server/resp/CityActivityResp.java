/*
 * Gson model of one city activity: title, image, begin time, link, publisher avatar, sign-up
 * count, price and fee type. getActivityYearDate turns the seconds-timestamp begin time into a
 * calendar date string.
 */
package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CityActivityResp {

    private String title;

    @SerializedName("litpic")
    private String activityImgUrl;

    // 活动开始时间（秒级时间戳）
    @SerializedName("began")
    private String beginTime;

    @SerializedName("url")
    private String link;

    // 发布者头像
    @SerializedName("photo")
    private String userAvatarUrl;

    // 报名人数
    @SerializedName("reg")
    private int signNum;

    /**
     * Price is kept as the text sent and is never parsed here.
     */
    private String price;

    // 收费方式：1 收费，其它免费
    private int feetype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getActivityYearDate() {
        // Null or empty gives an empty string, so callers never receive null from this method.
        if (TextUtils.isEmpty(beginTime)) {
            return "";
        }
        try {
            // Seconds are scaled to milliseconds for Date; for example, 1600000000 becomes
            // 1600000000000 ms. The date is formatted in the device's default time zone and
            // locale, so the same timestamp can show a different day on devices in other zones.
            long seconds = Long.parseLong(beginTime);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            // A value that is not a whole number, such as one already written as a date, is
            // returned unchanged.
            return beginTime;
        }
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getPrice() {
        return price;
    }

    public int getFeetype() {
        return feetype;
    }

}
