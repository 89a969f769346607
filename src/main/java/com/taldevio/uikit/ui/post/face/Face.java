/*
 * Mutable pair of a face code string and the image resource id drawn for it; both stay null and 0
 * until their setters run.
 */
package com.taldevio.uikit.ui.post.face;

/**
 * 表情：name 为表情代码（如 △/static/images/ui/emot/baidu/i_f01.png△，另有占位 "blank" 和删除键 "delete"），
 * faceResId 为对应的图片资源
 */
public class Face {
    private String name;
    private int faceResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFaceResId() {
        return faceResId;
    }

    public void setFaceResId(int faceResId) {
        this.faceResId = faceResId;
    }
}
