/*
 * Bundles album preview settings, five ints and a list of SelectAlbum items, into a Parcelable so
 * they can be written to a Parcel and rebuilt from it. The private Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order, so a new field has to go in at
 * the same position in both. The public no-argument constructor leaves every int at 0 and the list
 * null until setters run.
 */
package com.taldevio.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreviewAlbumInfo implements Parcelable {
    private int maxAlbumCount;
    private int selectAlbumCount;
    private int selectAlbumIndex;
    private int previewStartPos;
    private int currentAlbumType;
    private List<SelectAlbum> selectAlbumList;

    public PreviewAlbumInfo() {
    }

    /**
     * Reads the five ints in declaration order, then the list via SelectAlbum.CREATOR; any
     * mismatch with writeToParcel's order would shift every later value.
     */
    private PreviewAlbumInfo(Parcel in) {
        maxAlbumCount = in.readInt();
        selectAlbumCount = in.readInt();
        selectAlbumIndex = in.readInt();
        previewStartPos = in.readInt();
        currentAlbumType = in.readInt();
        selectAlbumList = in.createTypedArrayList(SelectAlbum.CREATOR);
    }

    public int getMaxAlbumCount() {
        return maxAlbumCount;
    }

    public void setMaxAlbumCount(int maxAlbumCount) {
        this.maxAlbumCount = maxAlbumCount;
    }

    public int getSelectAlbumCount() {
        return selectAlbumCount;
    }

    public void setSelectAlbumCount(int selectAlbumCount) {
        this.selectAlbumCount = selectAlbumCount;
    }

    public int getSelectAlbumIndex() {
        return selectAlbumIndex;
    }

    public void setSelectAlbumIndex(int selectAlbumIndex) {
        this.selectAlbumIndex = selectAlbumIndex;
    }

    public int getPreviewStartPos() {
        return previewStartPos;
    }

    public void setPreviewStartPos(int previewStartPos) {
        this.previewStartPos = previewStartPos;
    }

    public int getCurrentAlbumType() {
        return currentAlbumType;
    }

    public void setCurrentAlbumType(int currentAlbumType) {
        this.currentAlbumType = currentAlbumType;
    }

    public List<SelectAlbum> getSelectAlbumList() {
        return selectAlbumList;
    }

    public void setSelectAlbumList(List<SelectAlbum> selectAlbumList) {
        this.selectAlbumList = selectAlbumList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(maxAlbumCount);
        parcel.writeInt(selectAlbumCount);
        parcel.writeInt(selectAlbumIndex);
        parcel.writeInt(previewStartPos);
        parcel.writeInt(currentAlbumType);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null rather than an empty list.
        parcel.writeTypedList(selectAlbumList);
    }

    /**
     * The field must be named CREATOR for Android to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PreviewAlbumInfo> CREATOR = new Parcelable.Creator<PreviewAlbumInfo>() {

        @Override
        public PreviewAlbumInfo createFromParcel(Parcel source) {
            return new PreviewAlbumInfo(source);
        }

        @Override
        public PreviewAlbumInfo[] newArray(int size) {
            return new PreviewAlbumInfo[size];
        }
    };
}
