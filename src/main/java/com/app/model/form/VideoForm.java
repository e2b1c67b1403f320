package com.app.model.form;

public class VideoForm extends Form {
    public String url;
    public String thumbUrl;

    public VideoForm(String url, String thumbUrl) {
        this.url = url;
        this.thumbUrl = thumbUrl;
    }
}
