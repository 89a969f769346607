/*
 * Carries a page address plus a boolean flag and implements Parcelable, so it can be written to a
 * Parcel and rebuilt from one.
 */
package com.taldevio.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadUrl implements Parcelable {
    private String url;
    private boolean isAdvLoad;

    public LoadUrl(String url, boolean isAdvLoad) {
        this.url = url;
        this.isAdvLoad = isAdvLoad;
    }

    /**
     * Must read in the same order writeToParcel writes: the string first, then one byte, where any
     * nonzero value becomes true.
     */
    private LoadUrl(Parcel in) {
        url = in.readString();
        isAdvLoad = in.readByte() != 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdvLoad() {
        return isAdvLoad;
    }

    public void setAdvLoad(boolean advLoad) {
        isAdvLoad = advLoad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeByte((byte) (isAdvLoad ? 1 : 0));
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<LoadUrl> CREATOR = new Parcelable.Creator<LoadUrl>() {

        @Override
        public LoadUrl createFromParcel(Parcel source) {
            return new LoadUrl(source);
        }

        @Override
        public LoadUrl[] newArray(int size) {
            return new LoadUrl[size];
        }
    };
}
