/*
 * Holds the server's current time and the next flash-sale time, read from the JSON keys nowTime
 * and nextHour.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

// 抢购场次时间，单位秒
public class FlashSaleTimeResp {

    /**
     * Both values share one unit, so their difference is a span in seconds.
     */
    @SerializedName("nowTime")
    private long currentTime;

    @SerializedName("nextHour")
    private long nextFlashTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getNextFlashTime() {
        return nextFlashTime;
    }

    public void setNextFlashTime(long nextFlashTime) {
        this.nextFlashTime = nextFlashTime;
    }

}
