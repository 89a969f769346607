/*
 * Holds the settings of one live broadcast: push, pull, web and cover addresses, title,
 * orientation, resolution, id, last live time, time limit and stream name. It is a plain bean with
 * getters and setters. It crosses component boundaries as a Parcelable. writeToParcel writes the
 * fields in a fixed sequence, and the private Parcel constructor reads them back in that same
 * sequence. Any field added or reordered must change both methods identically, or every later
 * value is read from the wrong offset.
 */
package com.taldevio.uikit.ui.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfo implements Parcelable {
    private String livePushUrl;
    private String livePullUrl;
    private String liveWebUrl;
    private String liveCoverUrl;
    private String liveTitle;
    /**
     * Defaults to portrait when the no-arg constructor is used.
     */
    private boolean isLivePortrait = true;
    /**
     * Defaults to 0 until set. The code gives the value no further meaning.
     */
    private int liveResolution = 0;
    private int liveId;
    private long lastLiveTime;
    /**
     * Kept as a double and written with writeDouble, so any fractional part survives parcelling.
     */
    private double liveLimitTime;
    private String liveStreamName;

    /**
     * Leaves all strings null and numbers zero, except isLivePortrait, which stays true from its
     * initializer.
     */
    public LiveInfo() {
    }

    /**
     * Mirrors writeToParcel field for field. Strings, int, long and double are read in the same
     * positions in which they were written.
     */
    private LiveInfo(Parcel source) {
        this.livePushUrl = source.readString();
        this.livePullUrl = source.readString();
        this.liveWebUrl = source.readString();
        this.liveCoverUrl = source.readString();
        this.liveTitle = source.readString();
        // The flag was written as the byte 1 or 0, so any nonzero byte restores true.
        this.isLivePortrait = source.readByte() != 0;
        this.liveResolution = source.readInt();
        this.liveId = source.readInt();
        this.lastLiveTime = source.readLong();
        this.liveLimitTime = source.readDouble();
        this.liveStreamName = source.readString();
    }

    /**
     * The parameter limitTime is stored into liveLimitTime. Every field is overwritten, so the
     * portrait and resolution defaults do not apply here.
     */
    public LiveInfo(String livePushUrl, String livePullUrl, String liveWebUrl, String liveCoverUrl, String liveTitle, boolean isLivePortrait, int liveResolution, int liveId, long lastLiveTime, double limitTime, String liveStreamName) {
        this.livePushUrl = livePushUrl;
        this.livePullUrl = livePullUrl;
        this.liveWebUrl = liveWebUrl;
        this.liveCoverUrl = liveCoverUrl;
        this.liveTitle = liveTitle;
        this.isLivePortrait = isLivePortrait;
        this.liveResolution = liveResolution;
        this.liveId = liveId;
        this.lastLiveTime = lastLiveTime;
        this.liveLimitTime = limitTime;
        this.liveStreamName = liveStreamName;
    }

    public void setLastLiveTime(long lastLiveTime) {
        this.lastLiveTime = lastLiveTime;
    }

    public void setLiveCoverUrl(String liveCoverUrl) {
        this.liveCoverUrl = liveCoverUrl;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveLimitTime(double liveLimitTime) {
        this.liveLimitTime = liveLimitTime;
    }

    public void setLivePortrait(boolean livePortrait) {
        isLivePortrait = livePortrait;
    }

    public void setLivePullUrl(String livePullUrl) {
        this.livePullUrl = livePullUrl;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public void setLiveResolution(int liveResolution) {
        this.liveResolution = liveResolution;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setLiveWebUrl(String liveWebUrl) {
        this.liveWebUrl = liveWebUrl;
    }

    public double getLiveLimitTime() {
        return liveLimitTime;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getLiveResolution() {
        return liveResolution;
    }

    public long getLastLiveTime() {
        return lastLiveTime;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public String getLivePullUrl() {
        return livePullUrl;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getLiveWebUrl() {
        return liveWebUrl;
    }

    public void setLiveStreamName(String liveStreamName) {
        this.liveStreamName = liveStreamName;
    }

    public String getLiveStreamName() {
        return liveStreamName;
    }

    /**
     * Returns true unless set otherwise, because of the field initializer.
     */
    public boolean isLivePortrait() {
        return isLivePortrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.livePushUrl);
        dest.writeString(this.livePullUrl);
        dest.writeString(this.liveWebUrl);
        dest.writeString(this.liveCoverUrl);
        dest.writeString(this.liveTitle);
        // Writes the boolean as a single byte, 1 for true and 0 for false. It is decoded by the
        // readByte() != 0 check in the Parcel constructor.
        dest.writeByte((byte) (this.isLivePortrait ? 1 : 0));
        dest.writeInt(this.liveResolution);
        dest.writeInt(this.liveId);
        dest.writeLong(this.lastLiveTime);
        dest.writeDouble(this.liveLimitTime);
        // liveStreamName comes last here and is also read last by the constructor.
        dest.writeString(this.liveStreamName);
    }

    /**
     * Android uses this required creator to rebuild instances. It delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LiveInfo> CREATOR = new Parcelable.Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
