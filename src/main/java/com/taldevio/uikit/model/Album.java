/*
 * Parcelable holder for one entry with a type code, a path and a video duration, written to and
 * read from a Parcel in a fixed order.
 */
package com.taldevio.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    // type 1: 视频, 2: 图片, 3: 拍摄入口
    private int type;
    private String path;
    // 视频时长(毫秒)
    private long videoDuration;

    public Album() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, int then String then long; changing one
     * side without the other breaks unparcelling.
     */
    private Album(Parcel in) {
        type = in.readInt();
        path = in.readString();
        videoDuration = in.readLong();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(path);
        parcel.writeLong(videoDuration);
    }

    /**
     * Static creator the framework uses to rebuild an Album and to allocate arrays of them.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {

        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
