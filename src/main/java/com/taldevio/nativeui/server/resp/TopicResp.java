/*
 * Gson maps a topic entry onto this holder. The count and the recommendation flag are stored as
 * strings and converted when read: the count is parsed to int and the flag is true only for "1".
 */
package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TopicResp {

    @SerializedName("topic")
    private String topicCount;

    private String title;

    @SerializedName("rec")
    private String isRec;

    private String url;

    /**
     * A null or empty value gives 0, and "42" gives 42. Any other non-numeric text reaches
     * Integer.parseInt and throws NumberFormatException.
     */
    public int getTopicCount() {
        return topicCount != null && !TextUtils.isEmpty(topicCount) ? Integer.parseInt(topicCount) : 0;
    }

    /**
     * The count is stored back as text so it matches the string form Gson reads from "topic".
     */
    public void setTopicCount(int topicCount) {
        this.topicCount = String.valueOf(topicCount);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the exact string "1" is true, so "0", "true", null or "" all give false.
     */
    public boolean isRec() {
        return isRec != null && !TextUtils.isEmpty(isRec) && "1".equals(isRec);
    }

    /**
     * The flag is written as "1" or "0", the same encoding isRec reads.
     */
    public void setIsRec(boolean rec) {
        this.isRec = rec ? "1" : "0";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
