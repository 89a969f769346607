/*
 * Parcelable holder that pairs an Album with an int view type and, once set, the URL the item has
 * after upload. The public constructor leaves onlineUrl null. writeToParcel and the private Parcel
 * constructor must keep the same field order (viewType, album, then onlineUrl), or unparcelled
 * objects get shuffled values.
 */
package com.taldevio.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishAlbum implements Parcelable {
    // viewType 100: 图片, 101: 视频, 102: 添加条目
    private int viewType;
    private Album album;
    // 上传后的线上地址
    private String onlineUrl;

    public PublishAlbum(int viewType, Album album) {
        this.viewType = viewType;
        this.album = album;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Album's class loader is passed
     * so the nested Parcelable can be rebuilt.
     */
    private PublishAlbum(Parcel in) {
        viewType = in.readInt();
        album = in.readParcelable(Album.class.getClassLoader());
        onlineUrl = in.readString();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(viewType);
        parcel.writeParcelable(album, i);
        parcel.writeString(onlineUrl);
    }

    /**
     * Required by Android's Parcelable contract; it delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<PublishAlbum> CREATOR = new Parcelable.Creator<PublishAlbum>() {

        @Override
        public PublishAlbum createFromParcel(Parcel source) {
            return new PublishAlbum(source);
        }

        @Override
        public PublishAlbum[] newArray(int size) {
            return new PublishAlbum[size];
        }
    };
}
