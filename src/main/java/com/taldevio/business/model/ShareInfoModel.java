/*
 * Carries share content (title, summary, link, image, share-image flag and fallback image
 * resource) and can be passed between Android components as a Parcelable. The public constructor
 * sets every field except the share-image flag, which stays false until setShareImage is called.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, because a
 * Parcel is read back by position.
 */
package com.taldevio.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容，网页通过 appShare / appShareImage 传入
 */
public class ShareInfoModel implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor. newArray only allocates
     * an array filled with nulls.
     */
    public static final Parcelable.Creator<ShareInfoModel> CREATOR = new Parcelable.Creator<ShareInfoModel>() {
        public ShareInfoModel createFromParcel(Parcel parcel) {
            return new ShareInfoModel(parcel);
        }

        public ShareInfoModel[] newArray(int i) {
            return new ShareInfoModel[i];
        }
    };

    private String title;

    private String summary;

    private String url;

    /** 图片地址，分享图片时也可能是 base64 数据 */
    private String imageUrl;

    /** 是否只分享图片 */
    private boolean isShareImage;

    /** 默认图片资源，-1 表示没有 */
    private int defaultImageRes;

    public ShareInfoModel(String title, String summary, String url, String imageUrl, int defaultImageRes) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.imageUrl = imageUrl;
        this.defaultImageRes = defaultImageRes;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding or reordering a field
     * on only one side would shift every later value.
     */
    protected ShareInfoModel(Parcel in) {
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, to match the writeByte call.
        isShareImage = in.readByte() != 0;
        defaultImageRes = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShareImage() {
        return isShareImage;
    }

    public void setShareImage(boolean shareImage) {
        isShareImage = shareImage;
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (isShareImage ? 1 : 0));
        dest.writeInt(defaultImageRes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
