/*
 * Describes one news feed entry with plain accessors for every field plus two derived helpers.
 * getNewsType checks the ad flag, the video address, the group images and the large-image flag in
 * a fixed order to pick a layout code, and getGroupImgList returns the group images as a list;
 * both read the current field values on each call, so later setter calls change their results.
 */
package com.taldevio.uikit.model;

import android.text.TextUtils;

import com.taldevio.nativeui.server.resp.LifeNewsGroupImgResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsInfo {
    private String id;
    private boolean isTop;
    private boolean isAd;
    private String title;
    private String description;
    private String source;
    private String type;
    private String publishDate;
    private String imageUrl;
    /**
     * Group images are an array of response objects; getNewsType and getGroupImgList both treat
     * null and a zero-length array alike as having no group images.
     */
    private LifeNewsGroupImgResp[] groupImages;
    private boolean isLargeImage;
    private String viewNum;
    private String videoUrl;
    private String videoDuration;
    private int imageNum;
    private int commentNum;
    private String uploader;
    private String uploaderAvatar;
    private int upNum;
    private boolean isUp;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public LifeNewsGroupImgResp[] getGroupImages() {
        return groupImages;
    }

    public void setGroupImages(LifeNewsGroupImgResp[] groupImages) {
        this.groupImages = groupImages;
    }

    public boolean isLargeImage() {
        return isLargeImage;
    }

    public void setLargeImage(boolean largeImage) {
        isLargeImage = largeImage;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getUploaderAvatar() {
        return uploaderAvatar;
    }

    public void setUploaderAvatar(String uploaderAvatar) {
        this.uploaderAvatar = uploaderAvatar;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<LifeNewsGroupImgResp> getGroupImgList() {
        // A null array yields a new, empty, modifiable ArrayList; otherwise Arrays.asList returns
        // a fixed-size view backed by the array, so set() writes through to groupImages and add or
        // remove throws UnsupportedOperationException.
        return groupImages == null ? new ArrayList<>() : Arrays.asList(groupImages);
    }

    // 10: 单图广告, 11: 多图广告, 25: 视频, 23: 多图, 24: 大图, 22: 普通
    public int getNewsType() {
        // Ads are checked first, so an ad with a video still returns 10 or 11; for example, an ad
        // with two group images gives 11, and an ad with a null or empty array gives 10.
        if (isAd) {
            return groupImages != null && groupImages.length > 0 ? 11 : 10;
        }
        // TextUtils.isEmpty is true for null and for an empty string, so only a non-empty address
        // selects 25, and this check comes before group images: a non-ad with a video and three
        // images returns 25.
        if (!TextUtils.isEmpty(videoUrl)) {
            return 25;
        }
        if (groupImages != null && groupImages.length > 0) {
            return 23;
        }
        // Reached only for a non-ad with no video and no group images, where the large-image flag
        // alone chooses between 24 and 22.
        return isLargeImage ? 24 : 22;
    }
}
