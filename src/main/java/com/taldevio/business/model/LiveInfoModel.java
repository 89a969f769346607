/*
 * Mutable bean for one live stream: push and pull URLs, page URL, cover, title, orientation,
 * resolution, id and timing. Defaults are portrait, zeros and null strings.
 */
package com.taldevio.business.model;

/**
 * 网页发起直播时传入的直播信息
 */
public class LiveInfoModel {

    private String pushUrl;

    private String pullUrl;

    private String webUrl;

    private String cover;

    private String title;

    /**
     * Starts true, so a model that is never given an orientation counts as portrait.
     */
    private boolean isPortrait = true;

    /**
     * resolution and liveId default to 0 when they are not set.
     */
    private int resolution;

    private int liveId;

    /** 已直播时长 */
    private long duration;

    /** 直播限制时长 */
    private double limitDuration;

    /**
     * streamName is set on its own and is not derived from the URLs.
     */
    private String streamName;

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    /**
     * duration is a long and limitDuration is a double; comparing them widens duration to double.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * This class fixes no unit, so both timing fields must use the same one for a comparison to
     * mean anything.
     */
    public double getLimitDuration() {
        return limitDuration;
    }

    public void setLimitDuration(double limitDuration) {
        this.limitDuration = limitDuration;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
