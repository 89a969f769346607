/*
 * Update info that Gson parses and that is passed between components as a Parcelable; the force
 * flag is stored as a string and read as a boolean.
 */
package com.taldevio.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 安卓端的版本信息（appConfig 中 cfg_app_info.android）
 */
public class AppVersion implements Parcelable {

    /**
     * Required Parcelable factory; it rebuilds an instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<AppVersion> CREATOR = new Parcelable.Creator<AppVersion>() {
        public AppVersion createFromParcel(Parcel parcel) {
            return new AppVersion(parcel);
        }

        public AppVersion[] newArray(int i) {
            return new AppVersion[i];
        }
    };

    @SerializedName("version")
    private String versionName;

    @SerializedName("note")
    private String updateNote;

    /** 是否强制更新：1 是，0 否 */
    @SerializedName("force")
    private String forceUpdate;

    @SerializedName("download")
    private String apkUrl;

    public AppVersion() {}

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering either side swaps
     * the fields.
     */
    protected AppVersion(Parcel in) {
        versionName = in.readString();
        updateNote = in.readString();
        forceUpdate = in.readString();
        apkUrl = in.readString();
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    /**
     * Example: "1", "true" or "TRUE" give true; "0", "false" or null give false.
     */
    public boolean isForceUpdate() {
        return "1".equals(forceUpdate) || "true".equalsIgnoreCase(forceUpdate);
    }

    /**
     * Stores "1" or "0", so a value set here round-trips through isForceUpdate.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate ? "1" : "0";
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(updateNote);
        dest.writeString(forceUpdate);
        dest.writeString(apkUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }
}
