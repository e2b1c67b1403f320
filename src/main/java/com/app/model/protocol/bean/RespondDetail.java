package com.app.model.protocol.bean;

// The stored content of a quick reply: text, or the url of an audio/picture with its length/size.
public class RespondDetail {
    private String content;
    private int audio_duration;
    private String size;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
