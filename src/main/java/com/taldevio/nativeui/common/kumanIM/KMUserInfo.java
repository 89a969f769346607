/*
 * Immutable chat user record made of three strings (id, name and avatar) that can be written to
 * and rebuilt from an Android Parcel.
 */
package com.taldevio.nativeui.common.kumanIM;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天用户：id、昵称、头像
 */
public class KMUserInfo implements Parcelable {

    private final String id;
    private final String name;
    private final String avatar;

    public KMUserInfo(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    private KMUserInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(avatar);
    }

    /**
     * The Parcelable contract requires this creator; Android uses it to rebuild single instances
     * and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<KMUserInfo> CREATOR = new Parcelable.Creator<KMUserInfo>() {

        @Override
        public KMUserInfo createFromParcel(Parcel source) {
            return new KMUserInfo(source);
        }

        @Override
        public KMUserInfo[] newArray(int size) {
            return new KMUserInfo[size];
        }
    };
}
