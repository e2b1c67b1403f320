/*
 * Holds pricing settings for audio, chat and video, each as an int plus a separate display string,
 * and an int chat_assistant value. All fields are plain get/set pairs with no checks.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UsersSetting extends BaseProtocol{
    /**
     * Each int price and its _text string are set separately, so the text is never derived from
     * the number and can fall out of step if only one of them is updated.
     */
    private int audio_price;    //标价
    private String audio_price_text;   //标价
    /**
     * An int that defaults to 0 when not set.
     */
    private int chat_assistant;
    private int chat_price; //标价
    private String chat_price_text; //标价
    private int video_price;    //标价
    private String video_price_text; //标价

    public int getAudio_price() {
        return audio_price;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public int getChat_assistant() {
        return chat_assistant;
    }

    public int getChat_price() {
        return chat_price;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public int getVideo_price() {
        return video_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public void setChat_assistant(int chat_assistant) {
        this.chat_assistant = chat_assistant;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public void setChat_price_text(String chat_price_text) {
        this.chat_price_text = chat_price_text;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }
}
