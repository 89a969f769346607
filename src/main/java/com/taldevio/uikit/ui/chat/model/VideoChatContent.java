/*
 * Holds one video message and always reports ContentType.VIDEO. It keeps the same audio,
 * audioDuration and isPlay fields as AudioChatContent, and adds a cover string, an optional cover
 * Bitmap and upload state. The constructor leaves uploadProgress at 0, isUploadDone at false and
 * coverBitmap at null until their setters run.
 */
package com.taldevio.uikit.ui.chat.model;

import android.graphics.Bitmap;

public class VideoChatContent implements ChatContent {

    private String audio;

    private int audioDuration;

    private boolean isPlay;

    private String avatar;

    /** 视频封面图 */
    private String cover;

    private int uploadProgress;
    private boolean isUploadDone;
    /**
     * Stored apart from the cover string, and nothing here keeps the two in step, so either one
     * can change without the other.
     */
    private Bitmap coverBitmap;

    /**
     * Note the argument order: cover comes second, ahead of audioDuration, which differs from
     * AudioChatContent's constructor.
     */
    public VideoChatContent(String audio, String cover, int audioDuration, String avatar, boolean isPlay) {
        this.audio = audio;
        this.cover = cover;
        this.audioDuration = audioDuration;
        this.avatar = avatar;
        this.isPlay = isPlay;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.VIDEO;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }
}
