/*
 * Holds one audio clip's text, duration, two URLs and an int playback state; only the duration
 * getter changes what it returns.
 */
package com.app.model.protocol.bean;

public class Audio {
    private String content;
    private long duration;
    private String file_oss_url;
    private String audio_url;
    private int play_state;

    public String getAudio_url() {
        return audio_url;
    }

    public String getContent() {
        return content;
    }

    public long getDuration() {
        // Reports 1 in place of 0, so callers never receive zero: 0 gives 1, 5 gives 5, and a
        // negative value comes back unchanged.
        return duration == 0 ? 1 : duration;
    }


    public String getFile_oss_url() {
        return file_oss_url;
    }

    public int getPlay_state() {
        return play_state;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the raw value, including 0; the substitution happens only when it is read.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public void setPlay_state(int play_state) {
        this.play_state = play_state;
    }
}
