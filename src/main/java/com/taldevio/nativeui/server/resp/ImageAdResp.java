/*
 * Image advertisement item whose image URL comes from the JSON key turl. Besides plain accessors,
 * it derives a badge position and a badge-visibility flag from its string fields.
 */
package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ImageAdResp {

    @SerializedName("turl")
    private String imgUrl;

    private String link;

    private String title;

    private String advMarkState;

    private String markState;

    private String advMarkPosition;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvMarkState() {
        return advMarkState;
    }

    public void setAdvMarkState(String advMarkState) {
        this.advMarkState = advMarkState;
    }

    public String getMarkState() {
        return markState;
    }

    public void setMarkState(String markState) {
        this.markState = markState;
    }

    // 广告标识的位置：0左上 1右上 2左下 3右下，默认右下
    public int getAdvMarkPosition() {
        // Null or empty text falls back to 3, the bottom-right default.
        if (TextUtils.isEmpty(advMarkPosition)) {
            return 3;
        }
        try {
            // Non-numeric text also falls back to 3: "2" gives 2 but "x" gives 3. Numbers outside
            // 0 to 3 are returned unchanged.
            return Integer.parseInt(advMarkPosition);
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    public void setAdvMarkPosition(String advMarkPosition) {
        this.advMarkPosition = advMarkPosition;
    }

    // 广告标识总开关和单条广告开关都打开时显示
    public boolean isShowAdvTag() {
        // Both flags must be exactly the string "1"; null, "0" or "true" hide the tag. Calling
        // equals on the literal avoids a null pointer when a flag is missing.
        return "1".equals(advMarkState) && "1".equals(markState);
    }

}
