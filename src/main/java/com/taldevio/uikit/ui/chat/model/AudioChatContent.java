/*
 * Holds the data for one voice message in the chat list: an audio string, its duration, a playing
 * flag and the sender's avatar. getContentType always returns ContentType.VOICE, so callers can
 * branch on it and cast to reach the audio fields. Every field is a plain mutable value with no
 * checks, and isPlay changes only through setPlay.
 */
package com.taldevio.uikit.ui.chat.model;

public class AudioChatContent implements ChatContent {

    private String audio;

    private int audioDuration;

    private boolean isPlay;

    private String avatar;

    public AudioChatContent(String audio, int audioDuration, String avatar, boolean isPlay) {
        this.audio = audio;
        this.audioDuration = audioDuration;
        this.avatar = avatar;
        this.isPlay = isPlay;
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
        return ContentType.VOICE;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
