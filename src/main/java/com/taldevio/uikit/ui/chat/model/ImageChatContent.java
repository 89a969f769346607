/*
 * Holds one image message: an image string, the sender's avatar and its upload state, and reports
 * ContentType.IMAGE. The constructor leaves uploadProgress at 0 and isUploadDone at false, and
 * callers move both forward through the setters.
 */
package com.taldevio.uikit.ui.chat.model;

public class ImageChatContent implements ChatContent {

    private String image;
    private String avatar;
    /**
     * No range is enforced on this value, so any int is accepted.
     */
    private int uploadProgress;
    private boolean isUploadDone;

    public ImageChatContent(String image, String avatar) {
        this.image = image;
        this.avatar = avatar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.IMAGE;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public boolean isUploadDone() {
        return isUploadDone;
    }

    public void setUploadDone(boolean uploadDone) {
        isUploadDone = uploadDone;
    }
}
