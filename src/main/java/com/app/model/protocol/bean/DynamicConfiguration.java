/*
 * Holds limits for posting feed content: a maximum image count, minimum and maximum video
 * durations, a minimum audio duration and a separate video_duration. All are ints stored as given,
 * with no unit conversion or range checks between the minimum and maximum values.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Feed动态配置对象
 */
public class DynamicConfiguration extends BaseProtocol {

    public int getMax_image_num() {
        return max_image_num;
    }

    public int getMax_video_duration() {
        return max_video_duration;
    }

    public int getMin_audio_duration() {
        return min_audio_duration;
    }

    public int getMin_video_duration() {
        return min_video_duration;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setMax_image_num(int max_image_num) {
        this.max_image_num = max_image_num;
    }

    public void setMax_video_duration(int max_video_duration) {
        this.max_video_duration = max_video_duration;
    }

    public void setMin_audio_duration(int min_audio_duration) {
        this.min_audio_duration = min_audio_duration;
    }

    public void setMin_video_duration(int min_video_duration) {
        this.min_video_duration = min_video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    /**
     * Declared after the accessors; any of these fields that is never set stays 0.
     */
    private int max_image_num;
    private int max_video_duration;
    private int min_audio_duration;
    private int min_video_duration;
    private int video_duration;
}
