/*
 * Holds one news item that Gson parses from a server response, with SerializedName mapping the
 * server's keys onto readable field names. Most getters return a field as stored. A few derive a
 * value instead: getType picks the first of several type names, getImageNum counts the group
 * images, and the int flags read from typeset and zan_has are exposed as booleans. Fields without
 * an annotation use their own names as keys under Gson's default naming.
 */
package com.taldevio.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewsInfoResp {

    private String id;

    private String title;

    private String description;

    private String source;

    @SerializedName("typeName")
    private String[] type;

    @SerializedName("pubdate")
    private String publishDate;

    @SerializedName("litpic")
    private String singleImageUrl;

    @SerializedName("group_img")
    private LifeNewsGroupImgResp[] groupImgUrls;

    /**
     * Kept as a String rather than a number, so the click value is held exactly as the server sent
     * it.
     */
    @SerializedName("click")
    private String viewNum;

    // 1 大图展示
    @SerializedName("typeset")
    private int showLargeImage;

    @SerializedName("reply")
    private int commentNum;

    @SerializedName("videotime")
    private String videoDuration;

    @SerializedName("videourl")
    private String videoUrl;

    @SerializedName("writer")
    private String uploader;

    /**
     * Being an int, this stays 0 when the zan key is missing.
     */
    @SerializedName("zan")
    private int upNum;

    @SerializedName("zan_has")
    private int isZan;

    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Returns only the first type name, or an empty string when the array is null or has no
     * elements, so this getter never returns null; for ["Local","Sports"] it gives "Local".
     */
    public String getType() {
        return type == null || type.length == 0 ? "" : type[0];
    }

    /**
     * Takes the whole array even though getType exposes only its first element.
     */
    public void setType(String[] type) {
        this.type = type;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSingleImageUrl() {
        return singleImageUrl;
    }

    public void setSingleImageUrl(String singleImageUrl) {
        this.singleImageUrl = singleImageUrl;
    }

    public LifeNewsGroupImgResp[] getGroupImgUrls() {
        return groupImgUrls;
    }

    public void setGroupImgUrls(LifeNewsGroupImgResp[] groupImgUrls) {
        this.groupImgUrls = groupImgUrls;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Reads true only when typeset is exactly 1; a missing key leaves 0 and reads false, and the
     * setter writes back 1 or 0.
     */
    public boolean isShowLargeImage() {
        return showLargeImage == 1;
    }

    public void setShowLargeImage(boolean showLargeImage) {
        this.showLargeImage = showLargeImage ? 1 : 0;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Counted from the group_img array, not read from the server: 0 when the array is null,
     * otherwise its length, so three entries give 3.
     */
    public int getImageNum() {
        return groupImgUrls == null ? 0 : groupImgUrls.length;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    /**
     * True only when zan_has is exactly 1; setIsZan stores 1 for true and 0 for false.
     */
    public boolean isZan() {
        return isZan == 1;
    }

    public void setIsZan(boolean zan) {
        this.isZan = zan ? 1 : 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
