/*
 * Parcelable holder for a named group of Album items with a stored count, so a category can be
 * written into a Parcel and rebuilt from it.
 */
package com.taldevio.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlbumCategory implements Parcelable {
    /**
     * Category name constant; any code comparing against it must use this exact string.
     */
    public static final String CATEGORY_ALL = "所有照片";

    private String category;
    /**
     * Kept apart from albumList, and nothing here keeps it equal to the list size.
     */
    private int count;
    private List<Album> albumList;

    public AlbumCategory(String category, int count, List<Album> albumList) {
        this.category = category;
        this.count = count;
        this.albumList = albumList;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: string, int, typed list. Changing
     * one order without the other corrupts the data. A null list written by writeTypedList comes
     * back as null.
     */
    private AlbumCategory(Parcel in) {
        category = in.readString();
        count = in.readInt();
        albumList = in.createTypedArrayList(Album.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(category);
        parcel.writeInt(count);
        parcel.writeTypedList(albumList);
    }

    public static final Parcelable.Creator<AlbumCategory> CREATOR = new Parcelable.Creator<AlbumCategory>() {

        @Override
        public AlbumCategory createFromParcel(Parcel source) {
            return new AlbumCategory(source);
        }

        @Override
        public AlbumCategory[] newArray(int size) {
            return new AlbumCategory[size];
        }
    };
}
