/*
 * Pairs an avatar image URL with a link; both are set by the single constructor, can be replaced
 * through setters, and are never checked for null.
 */
package com.taldevio.uikit.model;

public class DatingUserAvatar {
    private String userAvatarUrl;
    private String link;

    public DatingUserAvatar(String userAvatarUrl, String link) {
        this.userAvatarUrl = userAvatarUrl;
        this.link = link;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
