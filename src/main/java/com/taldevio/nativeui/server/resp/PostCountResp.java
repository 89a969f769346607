/*
 * Gson fills three counters from a statistics response. Two of them arrive as strings and are
 * parsed to int only when read, and a parse failure is logged and turned into 0. The third arrives
 * as a number and is returned unchanged.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import com.taldevio.function.util.Logger;

public class PostCountResp {

    private final String TAG;

    @SerializedName("memberTotal")
    private String userCount;

    @SerializedName("tiziTodayTotal")
    private String todayPostNum;

    /**
     * Unlike the other two counters, this one is bound directly as an int, so no parsing happens
     * on read.
     */
    @SerializedName("tiziTodayClickTotal")
    private int viewNum;

    public PostCountResp() {
        TAG = PostCountResp.class.getSimpleName();
    }

    /**
     * Parses the stored string on each call, so a null, empty or non-numeric value such as "12a"
     * is logged and gives 0. For example, "350" gives 350.
     */
    public int getUserCount() {
        int count = 0;
        try {
            count = Integer.parseInt(userCount);
        } catch (Exception e) {
            Logger.i(TAG + ", getUserCount error=" + e.getMessage());
        }

        return count;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Uses the same parse-or-zero rule as getUserCount: "8" gives 8, while null or "x8" is logged
     * and gives 0.
     */
    public int getTodayPostNum() {
        int count = 0;
        try {
            count = Integer.parseInt(todayPostNum);
        } catch (Exception e) {
            Logger.i(TAG + ", getTodayPostNum error=" + e.getMessage());
        }

        return count;
    }

    public void setTodayPostNum(String todayPostNum) {
        this.todayPostNum = todayPostNum;
    }

}
