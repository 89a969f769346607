/*
 * Parcelable wrapper around an Album that carries selection state: whether it is selected, whether
 * a shadow is shown, and an int select order. The no-arg constructor leaves album null, both flags
 * false and the order 0, so callers fill it through setters. Parceling writes and reads album,
 * selected, shadow and order in one fixed order.
 */
package com.taldevio.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectAlbum implements Parcelable {
    private Album album;
    private boolean albumSelected;
    private boolean showShadow;
    private int selectOrder;

    public SelectAlbum() {
    }

    private SelectAlbum(Parcel in) {
        album = in.readParcelable(Album.class.getClassLoader());
        // Booleans travel as single bytes, 1 for true and 0 for false; any nonzero byte reads back
        // as true, mirroring writeToParcel.
        albumSelected = in.readByte() != 0;
        showShadow = in.readByte() != 0;
        selectOrder = in.readInt();
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public boolean isAlbumSelected() {
        return albumSelected;
    }

    public void setAlbumSelected(boolean albumSelected) {
        this.albumSelected = albumSelected;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public int getSelectOrder() {
        return selectOrder;
    }

    public void setSelectOrder(int selectOrder) {
        this.selectOrder = selectOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(album, i);
        parcel.writeByte((byte) (albumSelected ? 1 : 0));
        parcel.writeByte((byte) (showShadow ? 1 : 0));
        parcel.writeInt(selectOrder);
    }

    public static final Parcelable.Creator<SelectAlbum> CREATOR = new Parcelable.Creator<SelectAlbum>() {

        @Override
        public SelectAlbum createFromParcel(Parcel source) {
            return new SelectAlbum(source);
        }

        @Override
        public SelectAlbum[] newArray(int size) {
            return new SelectAlbum[size];
        }
    };
}
