/*
 * Chat payload of type LINK that bundles a title, an image string, a price, a link and an avatar.
 * All five are set in the constructor, and each can be replaced later through its own setter. The
 * content type is always LINK.
 */
package com.taldevio.uikit.ui.chat.model;

public class LinkChatContent implements ChatContent {

    private String title;

    private String image;

    /** 价格，可含 html */
    private String price;

    private String link;

    private String avatar;

    /**
     * The five String arguments share one type, so passing them in the wrong order still compiles.
     */
    public LinkChatContent(String title, String image, String price, String link, String avatar) {
        this.title = title;
        this.image = image;
        this.price = price;
        this.link = link;
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.LINK;
    }

    @Override
    public String getAvatar() {
        // Returns the avatar as stored, which may be null when null was passed in.
        return avatar;
    }
}
