/*
 * Read-only property activity item filled by Gson, with the litpic, reg, began, end and url keys
 * mapped to renamed fields.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 房产活动列表项
public class HouseActivityResp {

    @SerializedName("litpic")
    private String activityImgUrl;
    private String title;
    // 报名人数
    @SerializedName("reg")
    private int signNum;
    /**
     * The begin date stays a server-formatted String, while the end is a numeric timestamp in
     * seconds, so the two need different handling when compared or shown.
     */
    @SerializedName("began")
    private String beginDate;
    // 结束时间（秒级时间戳）
    @SerializedName("end")
    private long endDate;
    @SerializedName("url")
    private String link;

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLink() {
        return link;
    }
}
