/*
 * Mutable record for one life news item: a numeric type code, title, category text, comment count,
 * publish date, a single image address, a list of image addresses and a detail address, with plain
 * accessors.
 */
package com.taldevio.uikit.model;

import java.util.List;

public class LifeNews {
    // newsType 22: 纯文字资讯, 23: 多图资讯
    private int newsType;
    private String title;
    private String type;
    private int commentNum;
    private String publishDate;
    private String lifeNewsShowUrl;
    /**
     * The list is stored and returned by reference with no copy or null check, so a caller that
     * edits the returned list changes this object's contents, and an unset list is null rather
     * than empty.
     */
    private List<String> groupImgShowUrlList;
    private String url;

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getLifeNewsShowUrl() {
        return lifeNewsShowUrl;
    }

    public void setLifeNewsShowUrl(String lifeNewsShowUrl) {
        this.lifeNewsShowUrl = lifeNewsShowUrl;
    }

    public List<String> getGroupImgShowUrlList() {
        return groupImgShowUrlList;
    }

    public void setGroupImgShowUrlList(List<String> groupImgShowUrlList) {
        this.groupImgShowUrlList = groupImgShowUrlList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
