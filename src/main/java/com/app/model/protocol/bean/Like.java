/*
 * Holds three like counts, for the total, the avatar and the audio, stored as strings rather than
 * ints.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Description ：点赞
 */
public class Like extends BaseProtocol {
    /**
     * Being strings, these values are returned as given. Any arithmetic needs parsing, for example
     * with Integer.parseInt, which throws on null or non-numeric text.
     */
    private String like_num;//喜欢数
    private String avatar_like_num;//头像喜欢数
    private String audio_like_num;//声音喜欢数

    public String getLike_num() {
        return like_num;
    }

    public String getAvatar_like_num() {
        return avatar_like_num;
    }

    public String getAudio_like_num() {
        return audio_like_num;
    }

    public void setAudio_like_num(String audio_like_num) {
        this.audio_like_num = audio_like_num;
    }

    public void setAvatar_like_num(String avatar_like_num) {
        this.avatar_like_num = avatar_like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }
}
